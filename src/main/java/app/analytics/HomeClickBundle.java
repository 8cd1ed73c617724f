package app.analytics;

import android.os.Bundle;

import u.p_2;
import u.w.b.l;
import u.w.c.j;
import u.w.c.k;

/**
 * Uses the same key as the exit bundle: BATTERY is sent as function "battery".
 */
public final class HomeClickBundle extends k implements l {
    public final PageType function;

    public HomeClickBundle(PageType function) {
        super(1);
        this.function = function;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        j.e(bundle, "$receiver");
        bundle.putString("function", this.function.label);
        return p_2.a;
    }
}
