/*
 * Size-bounded file cache under the app cache directory, one instance per directory and process.
 * Each write forgets the old copy of the key's file, writes the bytes, then records the file.
 * Recording evicts the files with the oldest timestamps until the count and byte limits hold. The
 * counters and timestamps are first filled by a background IndexLoader and then kept in step by
 * forget and record.
 */
package app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {
  /**
   * Keyed by the absolute directory path, then "_", then the process id.
   */
  public static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();
  public static class LruIndex {
    public final AtomicLong totalBytes;
    public final AtomicInteger fileCount;
    /**
     * Last-access time per cache file; eviction picks the smallest value.
     */
    public final Map<File, Long> timestamps =
        Collections.synchronizedMap(new HashMap<File, Long>());

    public final long maxBytes;
    public final int maxFiles;
    public File directory;

    public LruIndex(File directory, long maxBytes, int maxFiles) {
      this.directory = directory;
      this.maxBytes = maxBytes;
      this.maxFiles = maxFiles;
      totalBytes = new AtomicLong();
      fileCount = new AtomicInteger();
      // Loading runs on its own thread, so the counters and map are not complete when the
      // constructor returns.
      new Thread(new IndexLoader(this)).start();
    }

    public final long evictOldest() {
      // An empty map frees nothing and returns 0.
      if (timestamps.isEmpty()) return 0L;
      Set<Map.Entry<File, Long>> entrySet = timestamps.entrySet();
      File oldest = null;
      Long oldestTime = null;
      synchronized (timestamps) {
        for (Map.Entry<File, Long> entry : entrySet) {
          if (oldest == null) {
            oldest = entry.getKey();
            oldestTime = entry.getValue();
          } else {
            Long ts = entry.getValue();
            if (ts < oldestTime) {
              oldest = entry.getKey();
              oldestTime = ts;
            }
          }
        }
      }
      // Length is read before deleting. If the delete fails, the entry stays in the map and its
      // size is still returned.
      long bytes = oldest.length();
      if (oldest.delete()) {
        timestamps.remove(oldest);
      }
      return bytes;
    }

    public final File fileFor(String cacheKey) {
      // The file name is the key's decimal hashCode; for example, key "a" gives file "97".
      return new File(directory, "" + cacheKey.hashCode());
    }

    public final File touch(String cacheKey) {
      File f = fileFor(cacheKey);
      Long timestamp = System.currentTimeMillis();
      f.setLastModified(timestamp);
      timestamps.put(f, timestamp);
      return f;
    }

    /**
     * Takes a file that is about to be rewritten out of the counters, so record counts it once.
     */
    public final void forget(File file) {
      if (timestamps.remove(file) != null) {
        fileCount.addAndGet(-1);
        totalBytes.addAndGet(-file.length());
      }
    }

    public static void record(LruIndex i, File file) {
      // Evicts one file per step while adding one more would exceed maxFiles, lowering the count
      // each time. With the Integer.MAX_VALUE limit from getInstance, this loop never runs.
      for (int c = i.fileCount.get();
          (c + 1) > i.maxFiles;
          c = i.fileCount.addAndGet(-1)) {
        i.totalBytes.addAndGet(-i.evictOldest());
      }
      i.fileCount.addAndGet(1);

      long bytes = (long)file.length();
      // Evicts until the new file fits or nothing is left to evict; the loop body is empty because
      // the update step evicts. E.g. max 50,000,000, total 49,900,000, new 200,000: evicts until
      // total is at most 49,800,000.
      for (long b = i.totalBytes.get();
          (b + bytes) > i.maxBytes && !i.timestamps.isEmpty();
          b = i.totalBytes.addAndGet(-i.evictOldest())) {
      }
      i.totalBytes.addAndGet(bytes);

      long timestamp = System.currentTimeMillis();
      file.setLastModified(timestamp);
      i.timestamps.put(file, timestamp);
    }
  }

  public LruIndex index;

  public DiskCache(File directory, long maxBytes, int maxFiles) {
    if (!directory.exists()) {
      if (!directory.mkdirs()) {
        throw new RuntimeException("can't make dirs in " + directory.getAbsolutePath());
      }
    }
    index = new LruIndex(directory, maxBytes, maxFiles);
  }

  public static DiskCache getInstance(Context context, String uniqueDirectoryName) {
    File directory = new File(context.getCacheDir(), uniqueDirectoryName);
    int pid = android.os.Process.myPid();
    // Joining getAbsoluteFile() as text gives the same path as getAbsolutePath() below, so lookup
    // and store use one key.
    DiskCache instance = instances.get(String.valueOf(directory.getAbsoluteFile() + "_" + pid));
    if (instance == null) {
      // 50,000,000 bytes with no practical limit on the number of files.
      instance = new DiskCache(directory, 50 * 1000 * 1000, Integer.MAX_VALUE);
      instances.put(directory.getAbsolutePath()+"_"+pid, instance);
    }
    return instance;
  }

  public void write(String key, byte[] bytes) {
    File f = index.fileFor(key);
    // Removes the previous copy's size and count first, so record below does not count the file
    // twice.
    index.forget(f);
    FileOutputStream out = null;
    try {
      try {
        out = new FileOutputStream(f);
        out.write(bytes);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } finally {
      if (out != null) {
        try {
          out.flush();
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      // Runs in finally, so the file is recorded even when writing failed, with whatever length it
      // has on disk.
      LruIndex.record(index, f);
    }
  }
}
