/*
 * Keeps a total size up to date from four partial sizes: when the observed value changes, it is
 * added to the current values of the other three sizes, which are read from the object reached
 * through source's this$0, and the sum is written to the MediatorLiveData in liveData. The kind
 * chosen at construction decides which three sizes are read, so it must match the source this
 * observer is attached to. A missing (null) partial size counts as 0. For example, with value 100,
 * log null, ads 20 and apk 5, kind 0 writes 100 + 0 + 20 + 5 = 125.
 */
package unnamed;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import u.w.c.Intrinsics;

// Sums the changed garbage size with the three other current sizes into the total.
public final class GarbageSizeObserver<T> implements Observer<T> {
    /**
     * Selects the branch in onChanged; only 0 to 3 are handled, and any other value throws a
     * NullPointerException on the first change.
     */
    public final int kind;
    /**
     * Cast to MediatorLiveData on every change, so it must hold one or onChanged throws
     * ClassCastException.
     */
    public final Object liveData;
    /**
     * Cast to GarbageSource; its this$0 is the object whose cacheGarbageSize, logGarbageSize,
     * adsGarbageSize and apkGarbageSize are read.
     */
    public final Object source;

    public GarbageSizeObserver(int kind, Object liveData, Object source) {
        this.kind = kind;
        this.liveData = liveData;
        this.source = source;
    }

    @Override
    public final void onChanged(T value) {
        switch (this.kind) {
            case 0: {
                // The value is unboxed on the next line, so a null value throws
                // NullPointerException before anything is written.
                Long size = (Long) value;
                MutableLiveData total = (MediatorLiveData) this.liveData;
                long sum = size;
                Long logSize = ((GarbageSource) this.source).this$0.logGarbageSize.getValue();
                if (logSize == null) {
                    logSize = 0L;
                }
                Intrinsics.d(logSize, "logGarbageSize.value?:0L");
                // Long additions wrap silently on overflow; no range check is made.
                sum = logSize + sum;
                Long adsSize = ((GarbageSource) this.source).this$0.adsGarbageSize.getValue();
                if (adsSize == null) {
                    adsSize = 0L;
                }
                Intrinsics.d(adsSize, "adsGarbageSize.value?:0L");
                sum = adsSize + sum;
                Long apkSize = ((GarbageSource) this.source).this$0.apkGarbageSize.getValue();
                if (apkSize == null) {
                    apkSize = 0L;
                }
                Intrinsics.d(apkSize, "apkGarbageSize.value?:0L");
                // cacheGarbageSize is the one size not read in this branch, so value takes its
                // place. setValue must run on the main thread, which is where LiveData calls its
                // observers.
                total.setValue(apkSize + sum);
                return;
            }
            case 1: {
                Long size = (Long) value;
                MutableLiveData total = (MediatorLiveData) this.liveData;
                long sum = size;
                Long cacheSize = ((GarbageSource) this.source).this$0.cacheGarbageSize.getValue();
                if (cacheSize == null) {
                    cacheSize = 0L;
                }
                Intrinsics.d(cacheSize, "cacheGarbageSize.value?:0L");
                sum = cacheSize + sum;
                Long adsSize = ((GarbageSource) this.source).this$0.adsGarbageSize.getValue();
                if (adsSize == null) {
                    adsSize = 0L;
                }
                Intrinsics.d(adsSize, "adsGarbageSize.value?:0L");
                sum = adsSize + sum;
                Long logSize = ((GarbageSource) this.source).this$0.logGarbageSize.getValue();
                if (logSize == null) {
                    logSize = 0L;
                }
                Intrinsics.d(logSize, "logGarbageSize.value?:0L");
                // apkGarbageSize is not read here, so value stands in for the apk size.
                total.setValue(logSize + sum);
                return;
            }
            case 2: {
                Long size = (Long) value;
                MutableLiveData total = (MediatorLiveData) this.liveData;
                long sum = size;
                Long cacheSize = ((GarbageSource) this.source).this$0.cacheGarbageSize.getValue();
                if (cacheSize == null) {
                    cacheSize = 0L;
                }
                Intrinsics.d(cacheSize, "cacheGarbageSize.value?:0L");
                sum = cacheSize + sum;
                Long adsSize = ((GarbageSource) this.source).this$0.adsGarbageSize.getValue();
                if (adsSize == null) {
                    adsSize = 0L;
                }
                Intrinsics.d(adsSize, "adsGarbageSize.value?:0L");
                sum = adsSize + sum;
                Long apkSize = ((GarbageSource) this.source).this$0.apkGarbageSize.getValue();
                if (apkSize == null) {
                    apkSize = 0L;
                }
                Intrinsics.d(apkSize, "apkGarbageSize.value?:0L");
                // logGarbageSize is not read here, so value stands in for the log size.
                total.setValue(apkSize + sum);
                return;
            }
            case 3: {
                Long size = (Long) value;
                MutableLiveData total = (MediatorLiveData) this.liveData;
                long sum = size;
                Long cacheSize = ((GarbageSource) this.source).this$0.cacheGarbageSize.getValue();
                if (cacheSize == null) {
                    cacheSize = 0L;
                }
                Intrinsics.d(cacheSize, "cacheGarbageSize.value?:0L");
                sum = cacheSize + sum;
                Long logSize = ((GarbageSource) this.source).this$0.logGarbageSize.getValue();
                if (logSize == null) {
                    logSize = 0L;
                }
                Intrinsics.d(logSize, "logGarbageSize.value?:0L");
                sum = logSize + sum;
                Long apkSize = ((GarbageSource) this.source).this$0.apkGarbageSize.getValue();
                if (apkSize == null) {
                    apkSize = 0L;
                }
                Intrinsics.d(apkSize, "apkGarbageSize.value?:0L");
                // adsGarbageSize is not read here, so value stands in for the ads size.
                total.setValue(apkSize + sum);
                return;
            }
            default:
                throw null;
        }
    }
}
