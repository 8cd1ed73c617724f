package app.net.manager;

import v.a.b0;

public final class CacheScope {

    /**
     * One scope shared by all cache coroutines, created once when the class loads.
     */
    public static final b0 scope =
            e.i.b.d.g.a(e.i.b.d.g.b(null, 1));
}
