package app.analytics;

import android.os.Bundle;

import u.p_2;
import u.w.b.l;
import u.w.c.j;
import u.w.c.k;

/**
 * Both values are labels: going from CLEAN to VPN sends pagename "cleaning" and whichpage "VPN".
 */
public final class SuccessPageClickBundle extends k implements l {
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
        j.e(bundle, "$receiver");
        bundle.putString("pagename", this.from.label);
        bundle.putString("whichpage", this.to.label);
        return p_2.a;
    }
}
