/*
 * Routes VpDialog button clicks: action 0 calls onContinue and action 1 calls onClose on the
 * dialog's current listener, a missing listener makes the click a no-op, and any other action
 * throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import app.dialog.VpDialog;

public final class HandlerClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    public HandlerClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {

        if (action != 0) {
            if (action != 1) {
                throw null;
            }
            VpDialog.VpDialogListener listener = ((VpDialog)owner).listener;
            if (listener != null) {
                listener.onClose();
            }
            return;
        }
        VpDialog.VpDialogListener listener = ((VpDialog)owner).listener;
        if (listener != null) {
            listener.onContinue();
        }
    }

}
