/*
 * Delayed action, posted after a star rating, that reports the rating level to the RateDialog's
 * listener.
 */
package app.dialog;

public final class RatingDelayTask implements Runnable {
   public final int id;
   /**
    * Must be a RatingChangeListener, because run casts it to reach the dialog.
    */
   public final Object changeListener;

   // Id 0 follows a rating above three stars, id 1 a lower one, which also closes the dialog.
   @Override
   public final void run() {
      RateDialog dialog = ((RatingChangeListener)this.changeListener).dialog;
      RateDialog.RateDialogListener listener;
      switch(this.id) {
      case 0:
         // The listener is read when the task runs, so one set during the delay is still used. A
         // high rating leaves the dialog open.
         listener = dialog.listener;
         if (listener != null) {
            listener.onHighRating();
         }

         return;
      case 1:
         listener = dialog.listener;
         if (listener != null) {
            listener.onLowRating();
         }

         dialog.dismiss();
         return;
      default:
         throw (RuntimeException)null;
      }
   }

   public RatingDelayTask(int id, Object changeListener) {
      this.id = id;
      this.changeListener = changeListener;
   }
}
