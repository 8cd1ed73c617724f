/*
 * Abstract base for dialog fragments. onCreateView inflates the layout named by getLayoutRes, and
 * onViewCreated hands off to bindContent to fill it. onActivityCreated lets a subclass edit the
 * dialog window's layout parameters through applyLayoutParams before they are written back.
 * screenMetrics reads the display metrics through the dialog's window, so it may only be read once
 * the dialog exists. onDestroyView calls the clearViewCache hook so subclasses can drop their view
 * references.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;

import app.util.CoroutineUtils;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class BaseDialogFragment extends DialogFragment {
   /**
    * Holds the DisplayMetrics once computed; reading it before getDialog() returns a dialog with a
    * window fails the null check inside the lambda.
    */
   public final Lazy screenMetrics;

   @LayoutRes
   public abstract int getLayoutRes();

   public abstract void bindContent();

   /**
    * Hook that edits the window attributes in place. The default does nothing, and
    * onActivityCreated applies the result.
    */
   public void applyLayoutParams(WindowManager.LayoutParams attributes) {
      Intrinsics.checkNotNullParameter(attributes, "attributes");
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      Dialog dialog = this.getDialog();
      Intrinsics.checkNotNull(dialog);
      Intrinsics.checkNotNullExpressionValue(dialog, "dialog!!");
      Window window = dialog.getWindow();
      Intrinsics.checkNotNull(window);
      WindowManager.LayoutParams attr = window.getAttributes();
      Intrinsics.checkNotNullExpressionValue(attr, "attr");
      this.applyLayoutParams(attr);
      // getAttributes returns the window's parameter object, and setAttributes is what makes the
      // window apply the edits made by the hook.
      window.setAttributes(attr);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // A layout id of 0 means no layout, so nothing is inflated and null is returned.
      return this.getLayoutRes() != 0 ? inflater.inflate(this.getLayoutRes(), container, false) : null;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   public void clearViewCache() {
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // bindContent runs first, so the setCancelable(false) below is the value that stands even if
      // bindContent set cancelable itself.
      this.bindContent();
      this.setCancelable(false);
   }

   public BaseDialogFragment() {
      super();
      // Display metrics of the dialog's window, resolved on first use.
      final class ScreenMetricsFunction extends Lambda implements Function0 {
         @Override
         public final Object invoke() {
            DisplayMetrics metrics = new DisplayMetrics();
            Dialog dialog = BaseDialogFragment.this.getDialog();
            Window window;
            if (dialog != null) {
               window = dialog.getWindow();
            } else {
               window = null;
            }

            Intrinsics.checkNotNull(window);
            Intrinsics.checkNotNullExpressionValue(window, "dialog?.window!!");
            WindowManager windowManager = window.getWindowManager();
            Intrinsics.checkNotNullExpressionValue(windowManager, "dialog?.window!!.windowManager");
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics;
         }

         ScreenMetricsFunction() {
            super(0);
         }
      }

      this.screenMetrics = CoroutineUtils.lazy(new ScreenMetricsFunction());
   }
}
