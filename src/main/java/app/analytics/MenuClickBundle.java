package app.analytics;

import android.os.Bundle;

import u.p_2;
import u.w.b.l;
import u.w.c.j;
import u.w.c.k;

/**
 * Stores the menu string unchanged under the key "menu".
 */
public final class MenuClickBundle extends k implements l {
    public final String menu;

    public MenuClickBundle(String menu) {
        super(1);
        this.menu = menu;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        j.e(bundle, "$receiver");
        bundle.putString("menu", this.menu);
        return p_2.a;
    }
}
