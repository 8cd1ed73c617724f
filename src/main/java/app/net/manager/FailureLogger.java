package app.net.manager;

/**
 * Logs a failed cache write, but not the throwable itself.
 */
public final class FailureLogger<T> implements r.a.a0.f {
    public static final FailureLogger INSTANCE = new FailureLogger();

    @Override
    public void accept(Object t) {
        Throwable throwable = (Throwable) t;
        Object[] emptyArgs = new Object[0];
        z.a.a.d.b("全局配置数据缓存失败", emptyArgs);
    }
}
