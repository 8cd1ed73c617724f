package app.analytics;

import android.os.Bundle;

import u.p_2;
import u.w.b.l;
import u.w.c.j;
import u.w.c.k;

/**
 * Stores the pop name under "popname"; the show event sends it under "alertname".
 */
public final class OpenPopBundle extends k implements l {
    public final String popName;

    public OpenPopBundle(String popName) {
        super(1);
        this.popName = popName;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        j.e(bundle, "$receiver");
        bundle.putString("popname", this.popName);
        return p_2.a;
    }
}
