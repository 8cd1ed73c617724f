/*
 * Background job that seeds an LruIndex from the files already in its directory: their total
 * length, their count and each file's last-modified time.
 */
package app.cache;

import java.io.File;

public class IndexLoader implements Runnable {
  public final DiskCache.LruIndex index;
  public IndexLoader(DiskCache.LruIndex i) {
    this.index = i;
  }
  @Override
  public void run() {
    File[] existing = index.directory.listFiles();
    // listFiles returns null when the directory cannot be read, which leaves the counters
    // untouched.
    if (existing != null) {
      int totalBytes = 0;
      int count = 0;
      for (File file : existing) {
        totalBytes += file.length();
        ++count;
        index.timestamps.put(file, file.lastModified());
      }
      index.totalBytes.set(totalBytes);
      index.fileCount.set(count);
    }
  }
}
