/*
 * Event-parameter block for the notice-alert event: it writes the notification name into the given
 * Bundle.
 */
package app.analytics;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoticeAlertBundle extends Lambda implements Function1 {
    public final String notifyName;

    public NoticeAlertBundle(String notifyName) {
        super(1);
        this.notifyName = notifyName;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        Intrinsics.checkNotNullParameter(bundle, "$receiver");
        // PopShowBundle writes under the same "alertname" key, so both events carry their name in
        // one parameter.
        bundle.putString("alertname", this.notifyName);
        return Unit.INSTANCE;
    }
}
