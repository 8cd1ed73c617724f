/*
 * Handles taps on server rows. While the VPN is connected it asks for confirmation through a
 * dialog whose nested config class remembers the tapped position and hands it to
 * ServerSelectDialogAction; otherwise it applies the choice at once. Both paths mark only the
 * tapped index as selected in VpsManager.serverList, push that list back into the adapter, return
 * the chosen server to the caller with result code 1000 and finish the activity.
 */
package app.vpn.viewmodel;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renroto.secure.R;
import com.renroto.secure.net.model.VpsModel;
import com.renroto.secure.vpn.ServerActivity;

import java.io.Serializable;

import app.dialog.CommonDialogFragment;
import app.net.manager.VpsManager;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServerItemClickListener implements OnItemClickListener {
    public final ServerActivity activity;

    /**
     * Dialog configuration for the connected case; it carries the listener and the tapped position
     * so that the confirm action can apply the same selection later.
     */
    public static final class ServerDialogConfig extends Lambda implements Function1 {
        public final ServerItemClickListener owner;
        public final int position;

        public ServerDialogConfig(ServerItemClickListener owner, int position) {
            super(1);
            this.owner = owner;
            this.position = position;
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object builder) {
            CommonDialogFragment.Builder builder2 = (CommonDialogFragment.Builder) builder;
            Intrinsics.checkNotNullParameter(builder2, "$receiver");
            // Confirm applies the selection; cancel only dismisses, leaving the current server and
            // connection as they were.
            builder2.titleRes = R.string.vpn_change_location_dialog_message;
            builder2.setPositiveButton(R.string.confirm, new ServerSelectDialogAction(this));
            builder2.setNegativeButton(R.string.cancel, CancelDialogAction.INSTANCE);
            return Unit.INSTANCE;
        }
    }

    public ServerItemClickListener(ServerActivity serverActivity) {
        this.activity = serverActivity;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(view, "view");
        // Changing the location while connected asks for confirmation first
        if (VpnViewModel.isConnected) {
            // Returns right after showing the dialog tagged "stop vpn", so nothing is selected
            // until the user confirms.
            CommonDialogFragment.create(new ServerDialogConfig(this, i)).show(this.activity.getSupportFragmentManager(), "stop vpn");
            return;
        }
        // Walks the shared list with a running index and sets selected true only where the index
        // equals the tapped position: tapping row 2 of 4 gives false, false, true, false. The
        // negative-index branch is the overflow guard of an indexed loop and is reached only past
        // Integer.MAX_VALUE items.
        int i2 = 0;
        for (Object obj : VpsManager.serverList) {
            int i3 = i2 + 1;
            if (i2 >= 0) {
                ((VpsModel.Server) obj).setSelected(i == i2);
                i2 = i3;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        ServerActivity serverActivity = this.activity;
        // The same list is handed to the adapter so its rows rebind with the new selected flags
        // before the activity closes.
        serverActivity.getServerAdapter().setList(VpsManager.serverList);
        // Uses result code 1000 with the server under "data", the same as the confirmed path, so
        // the caller handles both the same way. Index i must be valid in both serverList and the adapter's data.
        this.activity.setResult(1000, new Intent().putExtra("data", (Serializable) this.activity.getServerAdapter().getData().get(i)));
        this.activity.finish();
    }
}
