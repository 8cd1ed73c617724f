package app.net.manager;

import android.content.Context;

import com.renroto.secure.net.model.VpsModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import app.cache.DiskCache;

/**
 * Coroutine body that serializes the response with Java serialization and stores the bytes under
 * "vpn_data".
 */
@u.t.j.a.e_2(c = "com.renroto.secure.net.manager.VpsManager$saveDataInCache$2", f = "VpsManager.kt", l = {}, m = "invokeSuspend")
public final class VpnCacheWriter extends u.t.j.a.i implements u.w.b.p_2 {
    // This must be Serializable. Otherwise writeObject throws, the inner catch logs it, and
    // nothing is stored.
    public final VpsModel.Response response;

    public VpnCacheWriter(VpsModel.Response response, u.t.d dVar) {
        super(2, dVar);
        this.response = response;
    }

    @Override
    public final u.t.d<u.p_2> create(Object obj, u.t.d<?> dVar) {
        u.w.c.j.e(dVar, "completion");
        return (u.t.d<u.p_2>) (u.t.d) new VpnCacheWriter(this.response, dVar);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        u.t.d dVar = (u.t.d) obj2;
        u.w.c.j.e(dVar, "completion");
        VpnCacheWriter vpnCacheWriter = new VpnCacheWriter(this.response, dVar);
        u.p_2 p2 = u.p_2.a;
        vpnCacheWriter.invokeSuspend(p2);
        // Always returns Unit, which is also what the body returns.
        return p2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e.i.b.d.g.G0(obj);
        try {
            VpsManager vpsManager = VpsManager.instance;
            Context context = (Context) e.i.b.d.g.K().a.a()
                    .a(u.w.c.v_2.a(Context.class), null, null);
            DiskCache bVar = DiskCache.getInstance(context, "vpn_file_name");

            VpsModel.Response server = this.response;
            ByteArrayOutputStream byteArrayOutputStream = null;
            ObjectOutputStream objectOutputStream = null;

            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(server);
                bVar.write("vpn_data", byteArrayOutputStream.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // A stream that was never opened fails here and is reported as a failed write
                try {
                    objectOutputStream.close();
                } catch (IOException e2) {
                }
            }
            // Reached whenever close() succeeds, including after an exception in the inner block,
            // because that one was already caught.
            z.a.a.d.a("vpn数据缓存成功", new Object[0]);
        } catch (Exception unused) {
            z.a.a.d.b("vpn数据缓存失败", new Object[0]);
        }
        return u.p_2.a;
    }
}
