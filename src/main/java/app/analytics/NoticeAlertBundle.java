package app.analytics;

import android.os.Bundle;

import u.p_2;
import u.w.b.l;
import u.w.c.j;
import u.w.c.k;

/**
 * Shares the "alertname" key with PopShowBundle, so both events report their name under one
 * parameter.
 */
public final class NoticeAlertBundle extends k implements l {
    public final String notifyName;

    public NoticeAlertBundle(String notifyName) {
        super(1);
        this.notifyName = notifyName;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        j.e(bundle, "$receiver");
        bundle.putString("alertname", this.notifyName);
        return p_2.a;
    }
}
