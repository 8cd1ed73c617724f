/*
 * No-argument callback that finishes the VpnActivity reached through its NotPermittedDialogBuilder
 * and that builder's VpnPermissionObserver; it is installed as the not-permitted dialog's dismiss
 * action.
 */
package app.vpn.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FinishActivityAction extends Lambda implements Function0 {
    public final NotPermittedDialogBuilder owner;

    public FinishActivityAction(NotPermittedDialogBuilder notPermittedDialogBuilder) {
        super(0);
        this.owner = notPermittedDialogBuilder;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        this.owner.owner.activity.finish();
        return Unit.INSTANCE;
    }
}
