/*
 * Event-parameter block for the functioning-exit event: given a Bundle, it stores the page type's
 * label under the key "function".
 */
package app.analytics;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FunctioningExitBundle extends Lambda implements Function1 {
    public final PageType function;

    public FunctioningExitBundle(PageType function) {
        super(1);
        this.function = function;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        Intrinsics.checkNotNullParameter(bundle, "$receiver");
        // For SPEEDUP this puts "speedup"; the Unit return value only satisfies Function1.
        bundle.putString("function", this.function.label);
        return Unit.INSTANCE;
    }
}
