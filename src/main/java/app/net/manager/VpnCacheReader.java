/*
 * Coroutine body that loads the cached VPN server data. It reads the whole vpn_data file of the
 * vpn_file_name disk cache, strips an optional header and deserializes the rest with Java
 * serialization. It returns the VpsModel.Response it finds, or null when the file is absent,
 * invalid or unreadable, or holds another type. An invalid file is deleted before deserialization
 * is attempted. VpnCacheWriter writes the same entry.
 */
package app.net.manager;

import android.content.Context;

import com.renroto.secure.net.model.VpsModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;

import app.analytics.FileSizeUtils;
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

@DebugMetadata(c = "com.renroto.secure.net.manager.VpsManager$getServersFromCache$2", f = "VpsManager.kt", l = {}, m = "invokeSuspend")
public final class VpnCacheReader extends SuspendLambda implements Function2<Object, Object, Object> {
    // The arity of 2 matches Function2. invoke ignores its first argument and uses only the
    // continuation.
    public VpnCacheReader(Continuation dVar) { super(2, dVar); }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> dVar) {
        Intrinsics.checkNotNullParameter(dVar, "completion");
        // create and invoke build a fresh instance for each run, since the class captures no
        // state.
        return (Continuation<Unit>) (Continuation) new VpnCacheReader(dVar);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation dVar = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(dVar, "completion");
        // invoke returns invokeSuspend's value, so the caller gets the Response or null.
        return new VpnCacheReader(dVar).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        // The Context comes from Koin, not from the caller.
        Context context = (Context) CoroutineUtils.koin().get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        DiskCache diskCache = DiskCache.getInstance(context, "vpn_file_name");

        byte[] bArr = null;
        RandomAccessFile randomAccessFile = null;
        boolean invalid = false;

        try {
            File file = diskCache.index.touch("vpn_data");
            if (file.exists()) {
                randomAccessFile = new RandomAccessFile(file, "r");
                // The file length is cast to int, and the whole file is read into a single array
                // of that size.
                int length = (int) randomAccessFile.length();
                byte[] bArr2 = new byte[length];
                randomAccessFile.read(bArr2);

                if (!FileSizeUtils.isInvalid(bArr2)) {
                    // Skip the header up to the first space
                    if (FileSizeUtils.hasHeader(bArr2)) {
                        // For example, with 10 bytes and the first space at index 3, copyRange is
                        // called with 4 and 10, keeping what follows the space.
                        int indexOfChar = FileSizeUtils.indexOfChar(bArr2, ' ');
                        bArr2 = FileSizeUtils.copyRange(bArr2, indexOfChar + 1, length);
                    }
                    bArr = bArr2;
                } else {
                    invalid = true;
                }
            }
        } catch (Exception e2) {
            // Any exception while opening or reading is printed and leaves bArr null, so the
            // method returns null.
            e2.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        // The file is deleted only after the finally block has closed it.
        if (invalid) {
            diskCache.index.touch("vpn_data").delete();
        }

        Object readObject = null;

        // bArr is null when the file is missing, invalid or failed to read, and deserialization is
        // then skipped.
        if (bArr != null) {
            ByteArrayInputStream byteArrayInputStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                byteArrayInputStream = new ByteArrayInputStream(bArr);
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                readObject = objectInputStream.readObject();
            } catch (Exception e5) {
                // A failed readObject, for example on bytes that are not a Java serialization
                // stream or name an unknown class, is printed and leaves readObject null.
                e5.printStackTrace();
            } finally {
                if (byteArrayInputStream != null) {
                    try {
                        byteArrayInputStream.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e7) {
                        e7.printStackTrace();
                    }
                }
            }
        }

        // A deserialized object of any other type is treated the same as having no cache.
        VpsModel.Response data = (readObject instanceof VpsModel.Response) ? (VpsModel.Response) readObject : null;
        if (data == null) {
            Timber.d("vpn无缓存", new Object[0]);
            return null;
        }
        return data;
    }
}
