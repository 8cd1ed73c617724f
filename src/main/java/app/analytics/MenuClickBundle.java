/*
 * Event-parameter block for the menu-click event: it writes the menu name into the given Bundle.
 */
package app.analytics;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MenuClickBundle extends Lambda implements Function1 {
    public final String menu;

    public MenuClickBundle(String menu) {
        super(1);
        this.menu = menu;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        Intrinsics.checkNotNullParameter(bundle, "$receiver");
        // logMenuClick rejects a null menu before it creates this block, so on that path the
        // stored value is never null.
        bundle.putString("menu", this.menu);
        return Unit.INSTANCE;
    }
}
