/*
 * Click handler that dismisses the RateDialog it was created with.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
   public final RateDialog dialog;

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }

   public DismissClickListener(RateDialog dialog) {
      this.dialog = dialog;
   }
}
