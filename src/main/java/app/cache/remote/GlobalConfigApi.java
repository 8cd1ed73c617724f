package app.cache.remote;

import e.h.e.r_2;

import okhttp3.ResponseBody;

import r.a.l;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GlobalConfigApi {

    /**
     * The reply comes back as a raw body and is parsed by the caller.
     */
    @POST("configInfo")
    l<ResponseBody> fetchConfig(@Body r_2 body);
}
