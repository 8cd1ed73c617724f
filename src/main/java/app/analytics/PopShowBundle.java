package app.analytics;

import android.os.Bundle;

import u.p_2;
import u.w.b.l;
import u.w.c.j;
import u.w.c.k;

/**
 * Uses the key "alertname", while OpenPopBundle sends the pop name under "popname".
 */
public final class PopShowBundle extends k implements l {
    public final String popName;

    public PopShowBundle(String popName) {
        super(1);
        this.popName = popName;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        j.e(bundle, "$receiver");
        bundle.putString("alertname", this.popName);
        return p_2.a;
    }
}
