/*
 * Rating prompt. A change on the rating bar goes to RatingChangeListener, which schedules a
 * RatingDelayTask that calls back through listener. The close icon dismisses the dialog through
 * DismissClickListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.renroto.secure.R;
import com.renroto.secure.base.view.KRatingBar;

import kotlin.jvm.internal.Intrinsics;

public final class RateDialog extends Dialog {
   /**
    * Read when the delayed task runs, not when the rating changes. If it is still null, the rating
    * has no effect beyond the low-rating dismiss.
    */
   public RateDialog.RateDialogListener listener;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.dialog_score);
      this.setCanceledOnTouchOutside(false);
      ((KRatingBar)this.findViewById(R.id.ratingBar)).onRatingChangeListener = new RatingChangeListener(this);
      ((ImageView)this.findViewById(R.id.iv_close_dialog)).setOnClickListener(new DismissClickListener(this));
   }

   public RateDialog(Context context) {
      super(context, R.style.RateDialog);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   public interface RateDialogListener {
      void onLowRating();

      void onHighRating();
   }
}
