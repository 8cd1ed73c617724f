package app.analytics;

import android.os.Bundle;

import u.p_2;
import u.w.b.l;
import u.w.c.j;
import u.w.c.k;

/**
 * Sends the page type's label, not its enum name, under "function": CLEAN becomes "cleaning".
 */
public final class FunctioningExitBundle extends k implements l {
    public final PageType function;

    public FunctioningExitBundle(PageType function) {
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
