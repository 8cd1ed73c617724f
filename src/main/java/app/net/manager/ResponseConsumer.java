/*
 * Handles a config response body. If the status field equals the integer 1, the reply goes
 * straight to the callback and is saved to the cache in the background. Any other reply falls back
 * to the cached config. Each outcome is logged as a GlobleCfg analytics event with a status
 * string.
 */
package app.net.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;

import app.util.CoroutineUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseConsumer implements Consumer {
    public final CacheStore.CacheCallback callback;
    public final Context context;

    public ResponseConsumer(CacheStore.CacheCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void accept(Object response) throws IOException, JSONException {
        ResponseBody body = (ResponseBody) response;
        // string() consumes the body, so it can be read only this once.
        String json = body.string();
        JSONObject root = new JSONObject(json);

        // get throws JSONException when status is missing. That exception leaves accept, and
        // neither callback is called.
        Object statusVal = root.get("status");
        // areEqual compares against a boxed Integer 1. {"status":1} passes, while {"status":"1"}
        // (a String) and {"status":1.0} (a Double) take the fallback path.
        int status1 = 1;
        int statusCheck = (json == null || json.length() == 0) ? 1 : 0;

        if (statusCheck != 0 || !Intrinsics.areEqual(statusVal, status1)) {
            // Error path
            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(
                    (Context) CoroutineUtils.koin().get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
            Bundle bundle = new Bundle();
            bundle.putString("status", "数据异常");
            instance.logEvent("GlobleCfg", bundle);

            // If the cache is empty, only onError is called, with the fixed text "error".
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

            CacheWriter writer = new CacheWriter(context, json);
            // just(TRUE) emits a single item that triggers the write. CacheWriter ignores the
            // value and writes json on an io thread, then SuccessLogger or FailureLogger runs on
            // the main thread.
            Observable<Boolean> flow = Observable.just(Boolean.TRUE);
            Disposable disposable = flow
                    .doOnNext(writer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SuccessLogger.INSTANCE, FailureLogger.INSTANCE);
            CacheStore.disposables.add(disposable);

            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(
                    (Context) CoroutineUtils.koin().get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
            Bundle bundle = new Bundle();
            bundle.putString("status", "请求成功");
            instance.logEvent("GlobleCfg", bundle);
        }
    }
}
