package app.net.manager;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * A coroutine exception handler that only logs. The exception is not rethrown.
 */
public final class ExceptionLogger extends u.t.a implements CoroutineExceptionHandler {
    public ExceptionLogger(CoroutineExceptionHandler.a key) { super(key); }

    @Override
    public void handleException(u.t.f context, Throwable throwable) {
        z.a.a.d.c(throwable);
    }
}
