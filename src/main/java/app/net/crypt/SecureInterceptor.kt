/*
 * Rewrites every call passing through the OkHttp chain. A request with a body gets a "pkg" header,
 * and its bytes are passed through CryptUtils.encryptAESData, then gzipped and sent as the new
 * body. Every response body is un-gzipped and passed to CryptUtils.decryptAESData, even when the
 * request had no body, and the result replaces the original body.
 */
package app.net.crypt

import com.crypt.CryptUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

/**
 * Encrypts and gzips outgoing request bodies, un-gzips and decrypts response bodies.
 */
class SecureInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val builder = request.newBuilder()
        if (request.body != null) {
            builder.addHeader("pkg", "com.renroto.secure")
            val buffer = Buffer()
            // Copies the whole original body into an in-memory buffer so its bytes can be
            // transformed.
            request.body!!.writeTo(buffer)
            val encrypt = CryptUtils.encryptAESData(buffer.readByteArray())
            val body: RequestBody = RequestBody.create(request.body!!.contentType(), gzip(encrypt)!!)
            // builder.post replaces the method as well as the body, so a request with a body
            // always leaves as a POST; the original content type is kept.
            request = builder.post(body).build()
        }
        val response = chain.proceed(request)
        // bytes() consumes the response stream, so a fresh ResponseBody has to be built below.
        val decrypt = CryptUtils.decryptAESData(unGzip(response.body!!.bytes()))
        val respBody: ResponseBody = ResponseBody.create(response.body!!.contentType(), decrypt)
        return response.newBuilder().body(respBody).build()
    }

    private fun gzip(data: ByteArray?): ByteArray? {
        if (data == null || data.isEmpty()) {
            return null
        }
        val out = ByteArrayOutputStream()
        val gzip = GZIPOutputStream(out)
        gzip.write(data)
        gzip.close()
        return out.toByteArray()
    }

    private fun unGzip(data: ByteArray): ByteArray {
        if (data.isEmpty()) {
            // An empty body is returned as it is, because it has no gzip header to parse.
            return data
        }
        val out = ByteArrayOutputStream()
        val `in` = ByteArrayInputStream(data)
        val bufferSize = 20 * 1024
        val gzip = GZIPInputStream(`in`)
        val buf = ByteArray(bufferSize)
        var num: Int
        // Reads up to 20480 bytes per pass until read returns -1 at the end of the stream.
        while (gzip.read(buf, 0, buf.size).also { num = it } >= 0) {
            out.write(buf, 0, num)
        }
        gzip.close()
        return out.toByteArray()
    }
}
