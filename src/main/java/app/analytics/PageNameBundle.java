/*
 * Event-parameter block that writes a page type's label into the given Bundle under one key.
 */
package app.analytics;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PageNameBundle extends Lambda implements Function1 {
    public final PageType pageType;

    public PageNameBundle(PageType pageType) {
        super(1);
        this.pageType = pageType;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        Intrinsics.checkNotNullParameter(bundle, "$receiver");
        // "pagename" is also the key SuccessPageClickBundle uses for its source page, so the
        // values are in the same form.
        bundle.putString("pagename", this.pageType.label);
        return Unit.INSTANCE;
    }
}
