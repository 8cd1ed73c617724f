/*
 * Checks DiskCache's size accounting and eviction over a temporary directory. Each cache starts
 * with one 4-byte file whose modification time is set far in the past. The tests wait until the
 * cache's background index has counted that file. One test rewrites a key within the byte limit,
 * and the other stores a value larger than the limit.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/** DiskCache, which holds the cached config and server list, over a directory with one older file. */
public class DiskCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File old;

    /**
     * The old file's modification time of 1000 ms makes it the oldest entry in the directory. The
     * third constructor argument is given as Integer.MAX_VALUE. The loop waits up to about 2 s for
     * the scan to count the file, and a scan that has not finished shows up in the later counts.
     */
    private DiskCache open(long maxBytes) throws Exception {
        old = folder.newFile("old");
        Files.write(old.toPath(), new byte[4]);
        old.setLastModified(1000);
        DiskCache cache = new DiskCache(folder.getRoot(), maxBytes, Integer.MAX_VALUE);
        // The index's scan of the directory runs on its own thread.
        for (int i = 0; i < 200 && cache.index.fileCount.get() != 1; i++) {
            Thread.sleep(10);
        }
        return cache;
    }

    @Test
    public void rewritingAKeyCountsItsFileOnceAndEvictsNothingThatFits() throws Exception {
        DiskCache cache = open(20);
        for (int i = 0; i < 3; i++) {
            cache.write("data", new byte[8]);
        }
        // Two files: old plus one "data" file, because rewriting the key does not add to the
        // count.
        assertEquals(2, cache.index.fileCount.get());
        // 4 bytes for old plus 8 for data. The three writes are not summed, and 12 is under the
        // limit of 20.
        assertEquals(12, cache.index.totalBytes.get());
        assertTrue(old.exists() && cache.index.fileFor("data").exists());
    }

    /**
     * The timeout makes the test fail instead of waiting forever if the write never returns.
     */
    @Test(timeout = 10000)
    public void aValueLargerThanTheLimitEvictsEverythingElseAndIsStored() throws Exception {
        DiskCache cache = open(10);
        cache.write("data", new byte[16]);
        // The 16-byte value alone is over the 10-byte limit, so the old file is evicted, and the
        // value is still written in full.
        assertFalse(old.exists());
        assertEquals(16, cache.index.fileFor("data").length());
    }
}
