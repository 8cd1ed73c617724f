package app.net.manager;

/**
 * A shared stateless instance that logs that the config cache write finished.
 */
public final class SuccessLogger<T> implements r.a.a0.f {
    public static final SuccessLogger INSTANCE = new SuccessLogger();

    @Override
    public void accept(Object b) {
        Boolean b2 = (Boolean) b;
        Object[] emptyArgs = new Object[0];
        z.a.a.d.a("全局配置数据缓存成功", emptyArgs);
    }
}
