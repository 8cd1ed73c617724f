/*
 * Turns a star rating change on RateDialog into a RatingDelayTask posted on the rating bar.
 */
package app.dialog;

import com.renroto.secure.R;
import com.renroto.secure.base.view.KRatingBar;

public final class RatingChangeListener implements KRatingBar.OnRatingChangeListener {
   public final RateDialog dialog;

   @Override
   public final void onRatingChanged(int star) {
      KRatingBar ratingBar;
      RatingDelayTask task;
      // More than three stars counts as high (task id 0) and three or fewer as low (id 1), so 4 is
      // high and 3 is low.
      if (star > 3) {
         ratingBar = (KRatingBar)this.dialog.findViewById(R.id.ratingBar);
         task = new RatingDelayTask(0, this);
      } else {
         ratingBar = (KRatingBar)this.dialog.findViewById(R.id.ratingBar);
         task = new RatingDelayTask(1, this);
      }

      // The task runs 500 ms later through the rating bar's message queue.
      ratingBar.postDelayed(task, 500L);
   }

   public RatingChangeListener(RateDialog dialog) {
      this.dialog = dialog;
   }
}
