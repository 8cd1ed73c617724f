/*
 * Declares the Retrofit endpoints for location lookup, the server list, connect and ping reports,
 * and credentials; fixed paths resolve against the client's base URL.
 */
package app.cache.remote

import com.renroto.secure.net.model.VpsModel

import com.google.gson.JsonObject

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Each call suspends until its parsed reply arrives. Every call POSTs a request body.
 */
interface TimeoutApi {

    @POST("util/new/ipJson")
    suspend fun getLocation(@Body body: JsonObject): VpsModel.LocationResponse

    /**
     * VpsServersFetch accepts this reply only with status 1 and servers, otherwise it uses the
     * local list.
     */
    @POST("vpslist")
    suspend fun getServers(@Body body: JsonObject): VpsModel.Response

    @POST("client/server")
    suspend fun reportConnectStatus(@Body body: JsonObject): VpsModel.UploadConnectResponse

    @POST("client/ping")
    suspend fun upload(@Body body: JsonObject): VpsModel.UploadPingResponse

    /**
     * No fixed path here, so the address comes from the url argument.
     */
    @POST
    suspend fun fetchCredential(@Url url: String, @Body body: JsonObject): VpsModel.Credential
}
