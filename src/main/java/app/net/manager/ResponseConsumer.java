package app.net.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a global config reply. A good reply is passed to the callback and cached; otherwise the
 * cached copy is served.
 */
public final class ResponseConsumer<T> implements r.a.a0.f {
    public final CacheStore.CacheCallback callback;
    public final Context context;

    public ResponseConsumer(CacheStore.CacheCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void accept(Object response) throws IOException, JSONException {
        ResponseBody body = (ResponseBody) response;
        // The body can be read only once, so the whole text is kept in json.
        String json = body.string();
        // A body that is not JSON, or has no "status", throws out of accept before any cache
        // fallback.
        JSONObject root = new JSONObject(json);

        Object statusVal = root.get("status");
        int status1 = 1;
        int statusCheck = (json == null || json.length() == 0) ? 1 : 0;

        if (statusCheck != 0 || !u.w.c.j.a(statusVal, status1)) {
            // Error path
            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(
                    (Context) e.i.b.d.g.K().a.a()
                            .a(u.w.c.v_2.a(Context.class), null, null));
            Bundle bundle = new Bundle();
            bundle.putString("status", "数据异常");
            instance.a("GlobleCfg", bundle);

            // On failure, a cached copy is passed to onSuccess in place of the reply. onError is
            // called only when nothing is cached.
            String cached = CacheStore.readCache(CacheStore.INSTANCE, context);
            int emptyCheck = (cached.length() == 0) ? 1 : 0;
            if (emptyCheck != 0) {
                callback.onError("error");
            } else {
                callback.onSuccess(cached);
            }
        } else {
            // Success path
            callback.onSuccess(json);

            // The callback has already received the reply before the cache write is started.
            CacheWriter writer = new CacheWriter(context, json);
            r.a.l<Boolean> flow = r.a.l.just(Boolean.TRUE);
            r.a.y.b disposable = flow
                    .doOnNext(writer)
                    .subscribeOn(r.a.e0.a.b)
                    .observeOn(r.a.x.a.a.a())
                    .subscribe(SuccessLogger.INSTANCE, FailureLogger.INSTANCE);
            // The write subscription is held in the shared container with the others.
            CacheStore.disposables.b(disposable);

            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(
                    (Context) e.i.b.d.g.K().a.a()
                            .a(u.w.c.v_2.a(Context.class), null, null));
            Bundle bundle = new Bundle();
            bundle.putString("status", "请求成功");
            instance.a("GlobleCfg", bundle);
        }
    }
}
