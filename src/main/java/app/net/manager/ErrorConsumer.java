package app.net.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Handles a failed global config request by logging it and then either serving the cache or
 * reporting the throwable's message.
 */
public final class ErrorConsumer<T> implements r.a.a0.f {
    public final CacheStore.CacheCallback callback;
    public final Context context;

    public ErrorConsumer(Context context, CacheStore.CacheCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        Throwable t = (Throwable) o;

        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(
                (Context) e.i.b.d.g.K().a.a()
                        .a(u.w.c.v_2.a(Context.class), null, null));
        Bundle bundle = new Bundle();
        bundle.putString("status", "请求失败");
        instance.a("GlobleCfg", bundle);

        z.a.a.d.c(t);

        String cached = CacheStore.readCache(CacheStore.INSTANCE, context);
        int emptyCheck = (cached.length() == 0) ? 1 : 0;
        if (emptyCheck != 0) {
            // getMessage() can be null, so onError may receive null.
            callback.onError(t.getMessage());
        } else {
            callback.onSuccess(cached);
        }
    }
}
