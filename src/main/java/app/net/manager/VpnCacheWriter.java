/*
 * Coroutine body that saves a VpsModel.Response to disk. It serializes the response with Java
 * serialization and writes the bytes to the vpn_data key of the vpn_file_name disk cache, which
 * VpnCacheReader reads back. Success and failure are reported only through Timber, and the body
 * returns Unit in every case.
 */
package app.net.manager;

import android.content.Context;

import com.renroto.secure.net.model.VpsModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import app.cache.DiskCache;
import app.util.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import timber.log.Timber;

@DebugMetadata(c = "com.renroto.secure.net.manager.VpsManager$saveDataInCache$2", f = "VpsManager.kt", l = {}, m = "invokeSuspend")
public final class VpnCacheWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    // The response to store. create and invoke pass it on to each new instance.
    public final VpsModel.Response response;

    public VpnCacheWriter(VpsModel.Response response, Continuation dVar) {
        super(2, dVar);
        this.response = response;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> dVar) {
        Intrinsics.checkNotNullParameter(dVar, "completion");
        return (Continuation<Unit>) (Continuation) new VpnCacheWriter(this.response, dVar);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation dVar = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(dVar, "completion");
        VpnCacheWriter vpnCacheWriter = new VpnCacheWriter(this.response, dVar);
        Unit p2 = Unit.INSTANCE;
        // The body runs at once, and Unit is returned whatever it produced.
        vpnCacheWriter.invokeSuspend(p2);
        return p2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        try {
            // If the Koin lookup throws, the outer catch logs the failure message.
            Context context = (Context) CoroutineUtils.koin().get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            DiskCache diskCache = DiskCache.getInstance(context, "vpn_file_name");

            VpsModel.Response server = this.response;
            ByteArrayOutputStream byteArrayOutputStream = null;
            ObjectOutputStream objectOutputStream = null;

            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(server);
                diskCache.write("vpn_data", byteArrayOutputStream.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // A stream that was never opened fails here and is reported as a failed write
                try {
                    objectOutputStream.close();
                } catch (IOException e2) {
                }
            }
            Timber.d("vpn数据缓存成功", new Object[0]);
        } catch (Exception unused) {
            Timber.e("vpn数据缓存失败", new Object[0]);
        }
        return Unit.INSTANCE;
    }
}
