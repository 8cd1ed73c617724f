/*
 * Success consumer for the config cache write in ResponseConsumer. It ignores the emitted value
 * and logs a fixed debug message.
 */
package app.net.manager;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class SuccessLogger<T> implements Consumer {
    public static final SuccessLogger INSTANCE = new SuccessLogger();

    @Override
    public void accept(Object b) {
        Object[] emptyArgs = new Object[0];
        Timber.d("全局配置数据缓存成功", emptyArgs);
    }
}
