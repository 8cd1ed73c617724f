/*
 * Event-parameter block for the home-click event: it writes the page type's label into the given
 * Bundle.
 */
package app.analytics;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HomeClickBundle extends Lambda implements Function1 {
    public final PageType function;

    public HomeClickBundle(PageType function) {
        super(1);
        this.function = function;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        Intrinsics.checkNotNullParameter(bundle, "$receiver");
        // CPU, for example, is stored as "CPU"; FunctioningExitBundle uses the same "function"
        // key.
        bundle.putString("function", this.function.label);
        return Unit.INSTANCE;
    }
}
