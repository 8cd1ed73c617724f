/*
 * Forwards PermissionDialog button clicks to the dialog's listener, reading listener at click
 * time, so a listener set after this object is built is still used, and any action other than 0 or
 * 1 throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import app.dialog.PermissionDialog;

/**
 * Action 0 forwards to onCancel and action 1 to onConfirm. With no listener set, the click does
 * nothing.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    public ActionClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {

        if (action != 0) {
            if (action != 1) {
                // Any action other than 0 or 1 ends here.
                throw null;
            }
            PermissionDialog.PermissionDialogListener listener = ((PermissionDialog)owner).listener;
            if (listener != null) {
                listener.onConfirm();
            }
            return;
        }
        PermissionDialog.PermissionDialogListener listener = ((PermissionDialog)owner).listener;
        if (listener != null) {
            listener.onCancel();
        }
    }

}
