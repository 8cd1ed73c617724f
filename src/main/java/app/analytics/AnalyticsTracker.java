/*
 * Sends named Firebase Analytics events. Each log method wraps its arguments in a small Function1
 * object that writes them into a Bundle. logEvent creates a fresh bundle, runs that block on it,
 * then passes it to FirebaseAnalytics. The shared instance comes from the global Koin container
 * through the static holder, so Koin must be started with an AnalyticsTracker definition before
 * getInstance is called.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class AnalyticsTracker {
    public static final AnalyticsHolder holder = new AnalyticsHolder(null);
    public final FirebaseAnalytics analytics;

    public AnalyticsTracker(FirebaseAnalytics analytics) {
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        this.analytics = analytics;
    }

    /**
     * Resolves the tracker through the container returned by getKoin() instead of constructing one, so
     * getInstance yields whatever instance that container holds.
     */
    public static final class AnalyticsHolder implements KoinComponent {

        /**
         * The marker parameter is ignored; the static field passes null when it creates the
         * holder.
         */
        public AnalyticsHolder(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final AnalyticsTracker get() {
            return (AnalyticsTracker) getKoin().get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
        }

        @Override
        public Koin getKoin() {
            return GlobalContext.INSTANCE.get();
        }
    }

    /**
     * Resolves through Koin on every call instead of caching a reference here.
     */
    public static AnalyticsTracker getInstance() {
        return holder.get();
    }

    /**
     * The block runs synchronously and fills the bundle in place; a block that puts nothing sends
     * the event with an empty bundle.
     */
    public final void logEvent(String event, Function1<? super Bundle, Unit> block) {
        Intrinsics.checkNotNullParameter(event, "event");
        Bundle bundle = new Bundle();
        block.invoke(bundle);
        analytics.logEvent(event, bundle);
    }

    public final void logHomeClick(PageType function) {
        Intrinsics.checkNotNullParameter(function, "function");
        logEvent("Home_click", new HomeClickBundle(function));
    }

    public final void logPowerPageClick(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        logEvent("PowerPage_Click", new PowerPageClickBundle(name));
    }

    public final void logMenuClick(String menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        logEvent("Home_click_Menu", new MenuClickBundle(menu));
    }

    public final void logOpenPop(String popName) {
        Intrinsics.checkNotNullParameter(popName, "popName");
        logEvent("Popshow_openpop", new OpenPopBundle(popName));
    }

    public final void logPopShow(String popName) {
        Intrinsics.checkNotNullParameter(popName, "popName");
        logEvent("Popshow_showpop", new PopShowBundle(popName));
    }

    public final void logFunctioningExit(PageType function) {
        Intrinsics.checkNotNullParameter(function, "function");
        logEvent("Home_functioningexit", new FunctioningExitBundle(function));
    }

    /**
     * from is stored under "pagename" and to under "whichpage"; for example, CLEAN to BATTERY
     * sends pagename=cleaning and whichpage=battery.
     */
    public final void logSuccessPageClick(PageType from, PageType to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        logEvent("Successpage_click", new SuccessPageClickBundle(from, to));
    }

    /**
     * Uses the same "alertname" key as logPopShow, so the two events share that parameter name.
     */
    public final void logNoticeAlert(String notifyName) {
        Intrinsics.checkNotNullParameter(notifyName, "notifyName");
        logEvent("open_noticealert", new NoticeAlertBundle(notifyName));
    }
}
