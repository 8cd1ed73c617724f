/*
 * Confirm-button action of the change-location dialog. It dismisses the dialog and then applies
 * the position stored in the dialog config the same way the unconfirmed path in
 * ServerItemClickListener does: it marks only that position selected, refreshes the adapter,
 * returns the server with result code 1000 and finishes the activity.
 */
package app.vpn.viewmodel;

import android.content.DialogInterface;
import android.content.Intent;

import com.renroto.secure.net.model.VpsModel;
import com.renroto.secure.vpn.ServerActivity;

import java.io.Serializable;

import app.net.manager.VpsManager;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServerSelectDialogAction extends Lambda implements Function2 {
    public final ServerItemClickListener.ServerDialogConfig builderConfig;

    public ServerSelectDialogAction(ServerItemClickListener.ServerDialogConfig serverDialogConfig) {
        super(2);
        this.builderConfig = serverDialogConfig;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object dialogInterface, Object which) {
        DialogInterface dialogInterface2 = (DialogInterface) dialogInterface;
        ((Number) which).intValue();
        Intrinsics.checkNotNullParameter(dialogInterface2, "dialog");
        // The dialog is dismissed before the list changes and the activity finishes.
        dialogInterface2.dismiss();
        int i = 0;
        // The position is the row index captured when the row was tapped, not when confirm is
        // pressed.
        for (Object obj : VpsManager.serverList) {
            int i2 = i + 1;
            if (i >= 0) {
                ((VpsModel.Server) obj).setSelected(this.builderConfig.position == i);
                i = i2;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        ServerActivity serverActivity = this.builderConfig.owner.activity;
        serverActivity.getServerAdapter().setList(VpsManager.serverList);
        ServerActivity serverActivity2 = this.builderConfig.owner.activity;
        // The Serializable cast lets the Server travel as an Intent extra under "data", the same
        // key the unconfirmed path uses.
        serverActivity2.setResult(1000, new Intent().putExtra("data", (Serializable) this.builderConfig.owner.activity.getServerAdapter().getItem(this.builderConfig.position)));
        this.builderConfig.owner.activity.finish();
        return Unit.INSTANCE;
    }
}
