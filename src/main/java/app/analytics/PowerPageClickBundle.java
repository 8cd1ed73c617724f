package app.analytics;

import android.os.Bundle;

import u.p_2;
import u.w.b.l;
import u.w.c.j;
import u.w.c.k;

/**
 * Stores the given name unchanged under the key "authorityname".
 */
public final class PowerPageClickBundle extends k implements l {
    public final String name;

    public PowerPageClickBundle(String name) {
        super(1);
        this.name = name;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        j.e(bundle, "$receiver");
        bundle.putString("authorityname", this.name);
        return p_2.a;
    }
}
