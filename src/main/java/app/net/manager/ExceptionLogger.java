/*
 * Coroutine exception handler that logs every uncaught exception through Timber and does nothing
 * else.
 */
package app.net.manager;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import timber.log.Timber;

public final class ExceptionLogger extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * The coroutine context finds this element by the key given here. Callers must pass
     * CoroutineExceptionHandler.Key for it to be used as the handler.
     */
    public ExceptionLogger(CoroutineExceptionHandler.Key key) { super(key); }

    @Override
    public void handleException(CoroutineContext context, Throwable throwable) {
        Timber.e(throwable);
    }
}
