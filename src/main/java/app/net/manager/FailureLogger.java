/*
 * Error consumer for the config cache write in ResponseConsumer. It ignores the throwable and logs
 * a fixed error message.
 */
package app.net.manager;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class FailureLogger<T> implements Consumer {
    public static final FailureLogger INSTANCE = new FailureLogger();

    @Override
    public void accept(Object t) {
        Object[] emptyArgs = new Object[0];
        Timber.e("全局配置数据缓存失败", emptyArgs);
    }
}
