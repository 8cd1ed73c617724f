/*
 * Reads the cached global-config text that CacheWriter stores under the data key of the
 * cache_file_name disk cache. It also holds the disposables of the cache writes that
 * ResponseConsumer starts. readCache returns the cached text, or "" when there is none.
 * ErrorConsumer and ResponseConsumer use that empty string to choose between their success and
 * error callbacks. A cache file that FileSizeUtils reports as invalid is deleted while it is read.
 */
package app.net.manager;

import android.content.Context;

import app.analytics.FileSizeUtils;
import app.cache.DiskCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import app.util.CoroutineUtils;
import io.reactivex.disposables.CompositeDisposable;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import timber.log.Timber;

public final class CacheStore implements KoinComponent {

    public static final CacheStore INSTANCE = new CacheStore();

    /**
     * ResponseConsumer adds each cache-write subscription here. The field is static, so every
     * caller shares it.
     */
    public static CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public Koin getKoin() {
        return CoroutineUtils.koin();
    }

    /**
     * The cacheStore argument is not used; all state comes from the disk cache for ctx.
     */
    public static final String readCache(CacheStore cacheStore, Context ctx) {
        DiskCache diskCache = DiskCache.getInstance(ctx, "cache_file_name");
        File cacheFile = diskCache.index.touch("data");
        String content = null;

        if (cacheFile.exists()) {
            BufferedReader bufferedReader = null;
            boolean invalid = false;
            try {
                bufferedReader = new BufferedReader(new FileReader(cacheFile));
                String text = "";
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are joined with no separator, so any newline in the stored text is
                    // lost.
                    text = text + line;
                }
                if (!FileSizeUtils.isInvalid(text.getBytes())) {
                    if (FileSizeUtils.hasHeader(text.getBytes())) {
                        // Drops everything up to and including the first space, so "H abc" gives
                        // "abc". With no space, indexOf returns -1 and the whole text is kept.
                        content = text.substring(text.indexOf(' ') + 1, text.length());
                    } else {
                        content = text;
                    }
                } else {
                    invalid = true;
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
            // An invalid cache file is dropped
            if (invalid) {
                // The file is deleted only after the finally block has closed the reader.
                diskCache.index.touch("data").delete();
            }
        }

        // A missing file, an IOException or an invalid file each leave content null, and null
        // becomes "" here.
        if (content == null) {
            content = "";
        }
        int isEmpty = (content.length() == 0 ? 1 : 0);
        Object[] args = new Object[0];
        if (isEmpty != 0) {
            Timber.d("全局配置无缓存", args);
            return "";
        } else {
            Timber.d("使用全局配置缓存", args);
            return content;
        }
    }

    /**
     * onSuccess gets config JSON text, either fresh from the server or from the cache. onError
     * gets a message when neither is available.
     */
    public interface CacheCallback {
        void onSuccess(String response);
        void onError(String error);
    }
}
