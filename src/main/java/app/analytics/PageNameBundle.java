package app.analytics;

import android.os.Bundle;

import u.p_2;
import u.w.b.l;
import u.w.c.j;
import u.w.c.k;

/**
 * Writes only "pagename", the same key SuccessPageClickBundle uses for its source page.
 */
public final class PageNameBundle extends k implements l {
    public final PageType pageType;

    public PageNameBundle(PageType pageType) {
        super(1);
        this.pageType = pageType;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        j.e(bundle, "$receiver");
        bundle.putString("pagename", this.pageType.label);
        return p_2.a;
    }
}
