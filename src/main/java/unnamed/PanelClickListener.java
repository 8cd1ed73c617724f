package unnamed;

import android.view.View;

import app.dialog.OptimizedDialog;

/**
 * Action 0 forwards to onAbandon, action 1 to onContinue. With no listener set, the click does
 * nothing, and any other action throws.
 */
public final class PanelClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    public PanelClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {

        if (action != 0) {
            if (action != 1) {
                throw null;
            }
            OptimizedDialog.OptimizedDialogListener listener = ((OptimizedDialog)owner).listener;
            if (listener != null) {
                listener.onContinue();
            }
            return;
        }
        OptimizedDialog.OptimizedDialogListener listener = ((OptimizedDialog)owner).listener;
        if (listener != null) {
            listener.onAbandon();
        }
    }

}
