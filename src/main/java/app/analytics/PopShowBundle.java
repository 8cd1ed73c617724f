/*
 * Event-parameter block for the pop-show event: it writes the pop name into the given Bundle.
 */
package app.analytics;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PopShowBundle extends Lambda implements Function1 {
    public final String popName;

    public PopShowBundle(String popName) {
        super(1);
        this.popName = popName;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        Intrinsics.checkNotNullParameter(bundle, "$receiver");
        // The key is "alertname", not "popname", so the pop-show event shares its parameter with
        // the notice-alert event.
        bundle.putString("alertname", this.popName);
        return Unit.INSTANCE;
    }
}
