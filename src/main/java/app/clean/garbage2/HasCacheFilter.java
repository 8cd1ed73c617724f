/*
 * Keeps only the app cache entries whose folder exists and whose measured size is above zero. One
 * shared instance serves as the cache scan's filter.
 */
package app.clean.garbage2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HasCacheFilter extends Lambda<Boolean> implements Function1<FileGarbageInfo, Boolean> {
    public static final HasCacheFilter INSTANCE = new HasCacheFilter();

    public HasCacheFilter() {
        super(1);
    }

    @Override
    public Boolean invoke(FileGarbageInfo fileGarbageInfo) {
        return fileGarbageInfo.path.exists() && fileGarbageInfo.size > 0;
    }
}
