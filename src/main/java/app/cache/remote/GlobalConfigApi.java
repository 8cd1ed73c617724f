/*
 * Retrofit interface that posts a JSON body to the configInfo path and emits the raw response body
 * as an RxJava Observable.
 */
package app.cache.remote;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GlobalConfigApi {

    @POST("configInfo")
    Observable<ResponseBody> fetchConfig(@Body JsonObject body);
}
