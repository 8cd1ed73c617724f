/*
 * Supplies integer readings for three keyed screens: a random boost percentage held for a while,
 * the battery level kept by CommonReceiver, and a temperature from NotificationBar. getDataValue
 * picks the source by key. getRefreshedValue wraps it so that a reading comes back only once a
 * stored finish time has aged enough, and gives 0 otherwise. The last boost reading sits in the
 * static cachedBoost, which every caller in the process shares.
 */
package app.boost.ui;

import android.content.Context;

import app.boost.usage.NotificationBar;
import app.settings.SettingsStore;

import com.renroto.secure.notice.CommonReceiver;

import kotlin.random.Random;

public final class BoostData {

    /**
     * The last boost reading handed out. It stays null until the first "boost_data" request and is
     * replaced whenever its age reaches the limit.
     */
    public static NewsBoost cachedBoost;

    /**
     * A null key throws, because a string switch hashes its value. Any unknown key yields 50.
     */
    public static final int getDataValue(Context context, String cacheKey) {
        switch (cacheKey) {
            case "boost_data": {
                // A boost value is reused for 30 minutes before a new random one is drawn
                NewsBoost boost = cachedBoost != null && System.currentTimeMillis() - cachedBoost.displayTime < 30 * 60 * 1000
                        ? cachedBoost : new NewsBoost(System.currentTimeMillis(), Random.Default.nextInt(70, 90));
                // Kotlin's nextInt(70, 90) excludes its upper bound, so values run from 70 to 89.
                // Example: a reading drawn at t is returned again at t + 29 min, but at t + 30 min
                // its age is 1,800,000 ms, which is not below the limit, so a new one is drawn.
                cachedBoost = boost;
                return boost.value;
            }
            case "battery_data":
                return CommonReceiver.batteryLevel;
            case "cpu_data": {
                NotificationBar instance = NotificationBar.getInstance(context);
                // The reading is truncated toward zero, so 41.7 becomes 41.
                return (int) Float.valueOf(instance.temperature).floatValue();
            }
            default:
                return 50;
        }
    }

    /**
     * Value pair of the epoch-millisecond time a boost was drawn and the boost itself. Equality
     * and the hash use both fields.
     */
    public static final class NewsBoost {
        public final long displayTime;
        public final int value;

        public NewsBoost() {
            displayTime = 0L;
            value = 0;
        }

        public NewsBoost(long displayTime, int value) {
            this.displayTime = displayTime;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof NewsBoost) {
                    NewsBoost other = (NewsBoost) o;
                    if (displayTime == other.displayTime && value == other.value) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(displayTime) * 31 + value;
        }

        @Override
        public String toString() {
            return "NewsBoost(displayTime=" + displayTime + ", value=" + value + ")";
        }
    }

    // Returns a value only once more than 30 minutes have passed since the last finished run
    public static final int getRefreshedValue(Context context, String cacheKey) {
        switch (cacheKey) {
            case "boost_data": {
                SettingsStore spUtils = SettingsStore.getInstance(context);
                Long boostFinishTime = spUtils.getBoostFinished();
                // A stored 0 means the run never finished, so the method gives 0. Example: a
                // finish 31 min ago is 1,860,000 ms, above 1,800,000, so the live reading passes
                // through.
                return System.currentTimeMillis() - boostFinishTime > 30 * 60 * 1000 && boostFinishTime != 0L
                        ? getDataValue(context, cacheKey) : 0;
            }
            case "battery_data": {
                SettingsStore spUtils = SettingsStore.getInstance(context);
                // Battery and CPU finish times are read straight from preferences under their own
                // keys, defaulting to 0.
                Long batteryFinishTime = spUtils.preferences.getLong("battery_finished_key", 0L);
                return System.currentTimeMillis() - batteryFinishTime > 30 * 60 * 1000 && batteryFinishTime != 0L
                        ? getDataValue(context, cacheKey) : 0;
            }
            case "cpu_data": {
                SettingsStore spUtils = SettingsStore.getInstance(context);
                Long cpuFinishTime = spUtils.preferences.getLong("cpu_finished_key", 0L);
                return System.currentTimeMillis() - cpuFinishTime > 30 * 60 * 1000 && cpuFinishTime != 0L
                        ? getDataValue(context, cacheKey) : 0;
            }
            default:
                // Unknown keys give 0 here, not the 50 that getDataValue falls back to.
                return 0;
        }
    }
}
