/*
 * Static Java-callable wrappers over Kotlin stdlib, kotlinx.coroutines, EasyPermissions and Koin
 * calls. Apart from launch, which swaps null arguments for defaults, each one forwards its
 * arguments unchanged. The coroutine classes call throwOnFailure at the start of invokeSuspend.
 */
package app.util;

import android.content.Context;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The Kotlin and library helpers that the Java screens and tasks call: lazy values, coroutine launch
 * with the default context and start, the result check of a resumed coroutine, permissions and Koin.
 */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    /**
     * Kotlin's default lazy mode is synchronized, so the initializer runs at most once even when
     * several threads read the value.
     */
    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static <T> Lazy<T> lazy(LazyThreadSafetyMode mode, Function0<? extends T> initializer) {
        return LazyKt.lazy(mode, initializer);
    }

    /** A null context or start takes the default; mask and marker only mirror Kotlin's default-argument call. */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
                             Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ?> block,
                             int mask, Object marker) {
        // The given context is merged into the scope's own context, so EmptyCoroutineContext adds
        // nothing. The returned Job can cancel the block.
        return BuildersKt.launch(scope, context == null ? EmptyCoroutineContext.INSTANCE : context,
                start == null ? CoroutineStart.DEFAULT : start, block);
    }

    /**
     * The coroutine classes call this with their resume value. A failed Result rethrows its
     * exception, and any other value returns normally.
     */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }

    /**
     * Returns the Koin instance started in App.onCreate. GlobalContext throws if it is called
     * before startKoin.
     */
    public static Koin koin() {
        return GlobalContext.INSTANCE.get();
    }

    /**
     * Yields the iterable's size when it is a Collection and defaultSize otherwise, which callers
     * use to presize lists.
     */
    public static <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    /**
     * Kotlin rounds ties upward, so 2.5 gives 3, and it throws on NaN.
     */
    public static long roundToLong(float value) {
        return MathKt.roundToLong(value);
    }

    /**
     * Consumes the sequence once into a new list.
     */
    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        return SequencesKt.toList(sequence);
    }
}
