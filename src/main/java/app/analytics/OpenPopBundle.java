/*
 * Event-parameter block for the open-pop event: it writes the pop name into the given Bundle.
 */
package app.analytics;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OpenPopBundle extends Lambda implements Function1 {
    public final String popName;

    public OpenPopBundle(String popName) {
        super(1);
        this.popName = popName;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        Intrinsics.checkNotNullParameter(bundle, "$receiver");
        // The key here is "popname", while the pop-show event sends its name under "alertname".
        bundle.putString("popname", this.popName);
        return Unit.INSTANCE;
    }
}
