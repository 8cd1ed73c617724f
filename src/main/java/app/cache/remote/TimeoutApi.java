package app.cache.remote;

import com.renroto.secure.net.model.VpsModel;

import e.h.e.r_2;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import u.t.d;

/**
 * Each call passes its parsed reply to the trailing continuation. Every call POSTs a request body.
 */
public interface TimeoutApi {

    @POST("util/new/ipJson")
    Object fetchLocation(@Body r_2 body, d<? super VpsModel.LocationResponse> cont);

    @POST("vpslist")
    Object fetchVpsList(@Body r_2 body, d<? super VpsModel.Response> cont);

    @POST("client/server")
    Object uploadConnect(@Body r_2 body, d<? super VpsModel.UploadConnectResponse> cont);

    @POST("client/ping")
    Object uploadPing(@Body r_2 body, d<? super VpsModel.UploadPingResponse> cont);

    /**
     * There is no fixed path, so the whole endpoint comes from url.
     */
    @POST
    Object fetchCredential(@Url String url, @Body r_2 body, d<? super VpsModel.Credential> cont);
}
