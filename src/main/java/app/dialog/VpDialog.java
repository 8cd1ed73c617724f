/*
 * Dialog with a continue button and a close icon, wired to HandlerClickListener instances with ids
 * 0 and 1 that receive this dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.renroto.secure.R;

import kotlin.jvm.internal.Intrinsics;

import unnamed.HandlerClickListener;

public final class VpDialog extends Dialog {
   public VpDialog.VpDialogListener listener;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.dialog_vp);
      // Only outside touches are blocked. The dialog stays cancelable, so the back key can still
      // close it.
      this.setCanceledOnTouchOutside(false);
      ((Button)this.findViewById(R.id.btn_continue)).setOnClickListener(new HandlerClickListener(0, this));
      ((ImageView)this.findViewById(R.id.iv_close)).setOnClickListener(new HandlerClickListener(1, this));
   }

   public VpDialog(Context context) {
      super(context, R.style.RateDialog);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   public interface VpDialogListener {
      void onContinue();

      void onClose();
   }
}
