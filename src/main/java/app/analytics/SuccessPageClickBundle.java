/*
 * Event-parameter block for a success-page click: it writes both the source and target page labels
 * into the given Bundle.
 */
package app.analytics;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuccessPageClickBundle extends Lambda implements Function1 {
    public final PageType from;
    public final PageType to;

    public SuccessPageClickBundle(PageType from, PageType to) {
        super(1);
        this.from = from;
        this.to = to;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        Intrinsics.checkNotNullParameter(bundle, "$receiver");
        // Two keys are written, so an event with from VPN and to CLEAN carries pagename=VPN and
        // whichpage=cleaning.
        bundle.putString("pagename", this.from.label);
        bundle.putString("whichpage", this.to.label);
        return Unit.INSTANCE;
    }
}
