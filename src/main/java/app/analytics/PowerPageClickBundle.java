/*
 * Event-parameter block for the power-page click event: it writes the clicked item's name into the
 * given Bundle.
 */
package app.analytics;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PowerPageClickBundle extends Lambda implements Function1 {
    public final String name;

    public PowerPageClickBundle(String name) {
        super(1);
        this.name = name;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        Intrinsics.checkNotNullParameter(bundle, "$receiver");
        // The name goes under "authorityname", the only place that key is written here.
        bundle.putString("authorityname", this.name);
        return Unit.INSTANCE;
    }
}
