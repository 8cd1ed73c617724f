/*
 * Click handler for the two buttons of CommonDialogFragment: it looks up the matching listener in
 * the fragment's Builder and calls it with the fragment's current dialog and the Android button
 * constant.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements View.OnClickListener {
   public final int id;
   /**
    * params must be a CommonDialogFragment.Builder and fragment a CommonDialogFragment, because
    * onClick casts both.
    */
   public final Object params;
   public final Object fragment;

   // Id 0 handles the negative button, id 1 the positive one.
   @Override
   public final void onClick(View view) {
      Function2 listener;
      switch(this.id) {
      case 0:
         listener = ((CommonDialogFragment.Builder)this.params).negativeListener;
         // A button with no listener does nothing on click. The dialog is not dismissed here, so
         // closing it is left to the listener.
         if (listener != null) {
            Dialog dialog = ((CommonDialogFragment)this.fragment).getDialog();
            Intrinsics.checkNotNull(dialog);
            Intrinsics.checkNotNullExpressionValue(dialog, "this.dialog!!");
            listener.invoke(dialog, DialogInterface.BUTTON_NEGATIVE);
         }

         return;
      case 1:
         listener = ((CommonDialogFragment.Builder)this.params).positiveListener;
         if (listener != null) {
            Dialog dialog = ((CommonDialogFragment)this.fragment).getDialog();
            Intrinsics.checkNotNull(dialog);
            Intrinsics.checkNotNullExpressionValue(dialog, "this.dialog!!");
            listener.invoke(dialog, DialogInterface.BUTTON_POSITIVE);
         }

         return;
      default:
         throw (RuntimeException)null;
      }
   }

   public ButtonClickListener(int id, Object params, Object fragment) {
      this.id = id;
      this.params = params;
      this.fragment = fragment;
   }
}
