/*
 * Permission prompt whose cancel and confirm buttons are wired to ActionClickListener instances
 * with ids 0 and 1, each given this dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.renroto.secure.R;

import kotlin.jvm.internal.Intrinsics;

import unnamed.ActionClickListener;

public final class PermissionDialog extends Dialog {
   public PermissionDialog.PermissionDialogListener listener;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.dialog_permissions);
      this.setCanceledOnTouchOutside(false);
      // Together with the line above, this means the back key and outside touches leave the dialog
      // open, so it closes only when dismissed from code.
      this.setCancelable(false);
      ((TextView)this.findViewById(R.id.btn_cancel)).setOnClickListener(new ActionClickListener(0, this));
      ((TextView)this.findViewById(R.id.btn_confirm)).setOnClickListener(new ActionClickListener(1, this));
   }

   public PermissionDialog(Context context) {
      super(context, R.style.RateDialog);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   public interface PermissionDialogListener {
      void onCancel();

      void onConfirm();
   }
}
