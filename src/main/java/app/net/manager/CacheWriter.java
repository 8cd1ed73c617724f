/*
 * RxJava consumer that replaces the global-config cache entry with the text it was built with,
 * whatever value it is called with. It writes to the data key of the cache_file_name disk cache,
 * which is the same entry CacheStore.readCache reads.
 */
package app.net.manager;

import android.content.Context;

import app.cache.DiskCache;
import io.reactivex.functions.Consumer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class CacheWriter<T> implements Consumer {
    public final String content;
    public final Context context;

    public CacheWriter(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    @Override
    public void accept(Object o) {
        DiskCache diskCache = DiskCache.getInstance(context, "cache_file_name");
        File file = diskCache.index.fileFor("data");
        // The file leaves the index before the write and is recorded again in the finally block,
        // so it is recorded even when the write fails.
        diskCache.index.forget(file);
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file), 1024);
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    // The nested try makes sure close still runs if flush throws.
                    try {
                        writer.flush();
                    } finally {
                        writer.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            DiskCache.LruIndex.record(diskCache.index, file);
        }
    }
}
