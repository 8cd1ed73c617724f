/*
 * Shared coroutine scope built on a SupervisorJob, so a failing child cancels neither the scope
 * nor its other children.
 */
package app.net.manager;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

public final class CacheScope {

    public static final CoroutineScope scope =
            CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));
}
