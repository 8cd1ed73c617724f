/*
 * Fills in the builder for the dialog that VpnPermissionObserver shows when its flag is true: the
 * not-permitted message, cancelable turned off, a dismiss action that finishes the VPN activity,
 * and a confirm button that only dismisses.
 */
package app.vpn.viewmodel;

import com.renroto.secure.R;

import app.dialog.CommonDialogFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NotPermittedDialogBuilder extends Lambda implements Function1 {
    public final VpnPermissionObserver owner;

    public NotPermittedDialogBuilder(VpnPermissionObserver vpnPermissionObserver) {
        super(1);
        this.owner = vpnPermissionObserver;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object builder) {
        CommonDialogFragment.Builder builder2 = (CommonDialogFragment.Builder) builder;
        Intrinsics.checkNotNullParameter(builder2, "$receiver");
        builder2.titleRes = R.string.dialog_avoid_msg;
        builder2.cancelable = false;
        // The dismiss action keeps this builder so it can reach the observer's activity and finish
        // it.
        builder2.dismissAction = new FinishActivityAction(this);
        builder2.setPositiveButton(R.string.confirm, ConfirmDialogAction.INSTANCE);
        return Unit.INSTANCE;
    }
}
