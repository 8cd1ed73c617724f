/*
 * Handles a failed config request. It logs a GlobleCfg analytics event and the throwable, then
 * answers the callback from the cache. It calls onError with the throwable's message only when
 * readCache returns "".
 */
package app.net.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.CoroutineUtils;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Reflection;
import timber.log.Timber;

public final class ErrorConsumer implements Consumer {
    public final CacheStore.CacheCallback callback;
    public final Context context;

    public ErrorConsumer(Context context, CacheStore.CacheCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        Throwable t = (Throwable) o;

        // Firebase gets its Context from Koin, while the cache read below uses the context passed
        // to the constructor.
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(
                (Context) CoroutineUtils.koin().get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
        Bundle bundle = new Bundle();
        bundle.putString("status", "请求失败");
        instance.logEvent("GlobleCfg", bundle);

        Timber.e(t);

        String cached = CacheStore.readCache(CacheStore.INSTANCE, context);
        int emptyCheck = (cached.length() == 0) ? 1 : 0;
        if (emptyCheck != 0) {
            callback.onError(t.getMessage());
        } else {
            callback.onSuccess(cached);
        }
    }
}
