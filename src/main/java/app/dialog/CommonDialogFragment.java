/*
 * Generic dialog with an optional message and up to two buttons, configured through a Builder.
 * create runs a caller's lambda on a fresh Builder and passes it to the fragment. bindContent then
 * copies the Builder's fields onto views found through a per-fragment id-to-view cache, and
 * ButtonClickListener reads the same Builder when a button is clicked. applyLayoutParams sizes the
 * window to 85% of the screen width with a light dim, and onDismiss runs the Builder's
 * dismissAction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.renroto.secure.R;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CommonDialogFragment extends BaseDialogFragment {
   /**
    * The same Builder object is shared with every ButtonClickListener, which reads its listener
    * fields at click time.
    */
   public final CommonDialogFragment.Builder params;
   public final int layoutRes = R.layout.dialog_common;
   /**
    * Maps view id to View. It is created on the first lookup and emptied when the view is
    * destroyed, since cached views belong to the old hierarchy.
    */
   public HashMap viewCache;

   @Override
   public int getLayoutRes() {
      return this.layoutRes;
   }

   /**
    * Used by create; the marker argument is ignored.
    */
   public CommonDialogFragment(CommonDialogFragment.Builder params, DefaultConstructorMarker marker) {
      this.params = params;
   }

   /**
    * With no parameters the Builder is empty, so the dialog shows no message and no buttons.
    */
   public CommonDialogFragment() {
      this.params = new CommonDialogFragment.Builder();
   }

   @Override
   public void bindContent() {
      CommonDialogFragment.Builder params = this.params;
      // bindContent is called from onViewCreated, so getView() already returns the inflated root
      // and these lookups find their views.
      TextView message = (TextView)this.findCachedView(R.id.message);
      int titleRes = params.titleRes;
      String text = params.message;
      // titleRes wins over message: with both set, only the string resource is shown, and with
      // neither, the message view is hidden (visibility 8 is GONE, 0 is VISIBLE).
      if (titleRes != 0) {
         message.setVisibility(0);
         if (titleRes != 0) {
            message.setText(titleRes);
         }
      } else if (text != null) {
         message.setVisibility(0);
         message.setText((CharSequence)text);
      } else {
         message.setVisibility(8);
      }

      Button negative = (Button)this.findCachedView(R.id.negative);
      int negativeRes = params.negativeRes;
      // A button is shown only when its text resource id is non-zero; a listener stored with text
      // id 0 is never attached.
      if (negativeRes != 0) {
         negative.setVisibility(0);
         if (negativeRes != 0) {
            negative.setText(negativeRes);
         }

         negative.setOnClickListener(new ButtonClickListener(0, params, this));
      } else {
         negative.setVisibility(8);
      }

      Button positive = (Button)this.findCachedView(R.id.positive);
      int positiveRes = params.positiveRes;
      if (positiveRes != 0) {
         positive.setVisibility(0);
         if (positiveRes != 0) {
            positive.setText(positiveRes);
         }

         positive.setOnClickListener(new ButtonClickListener(1, params, this));
      } else {
         positive.setVisibility(8);
      }

      // The divider between the buttons is only shown when both buttons are visible.
      Button negativeView = (Button)this.findCachedView(R.id.negative);
      Intrinsics.checkNotNullExpressionValue(negativeView, "negative");
      boolean bothVisible = false;
      if (negativeView.getVisibility() == 0) {
         Button positiveView = (Button)this.findCachedView(R.id.positive);
         Intrinsics.checkNotNullExpressionValue(positiveView, "positive");
         bothVisible = positiveView.getVisibility() == 0;
      }

      // The divider is only ever hidden here, so when both buttons show it keeps the visibility
      // given in the layout.
      if (!bothVisible) {
         View buttonLine = this.findCachedView(R.id.buttonLine);
         Intrinsics.checkNotNullExpressionValue(buttonLine, "buttonLine");
         buttonLine.setVisibility(8);
      }

      // onViewCreated in the base class calls setCancelable(false) after this returns, so that
      // later call is the one that takes effect.
      this.setCancelable(params.cancelable);
   }

   @Override
   public void applyLayoutParams(WindowManager.LayoutParams attributes) {
      Intrinsics.checkNotNullParameter(attributes, "attributes");
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.shape_dialog_bg);
         }
      }

      // Example: a screen 1080 pixels wide gives 1080 * 0.85 = 918.0, which rounds to a window
      // width of 918.
      float width = (float)((DisplayMetrics)this.screenMetrics.getValue()).widthPixels * 0.85F;
      if (Float.isNaN(width)) {
         throw new IllegalArgumentException("Cannot round NaN value.");
      }
      attributes.width = Math.round(width);
      Objects.requireNonNull(this.params);
      attributes.dimAmount = 0.1F;
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   /**
    * Returns the cached view for id, or looks it up under getView() and caches it. It returns null
    * when the fragment has no view. A lookup that finds nothing stores null, which counts as a
    * miss on the next call, so the search is repeated.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      super.onDismiss(dialog);
      // Runs after the framework's dismiss handling; the returned Unit is discarded.
      Function0 dismissAction = this.params.dismissAction;
      if (dismissAction != null) {
         Unit result = (Unit)dismissAction.invoke();
      }

   }

   /**
    * The lambda fills the Builder before the fragment is built, so every setting is in place when
    * bindContent reads it.
    */
   public static final CommonDialogFragment create(Function1<? super CommonDialogFragment.Builder, Unit> builder) {
      Intrinsics.checkNotNullParameter(builder, "builder");
      CommonDialogFragment.Builder params = new CommonDialogFragment.Builder();
      builder.invoke(params);
      return new CommonDialogFragment(params, null);
   }

   public static final class Builder {
      @StringRes
      public int titleRes;
      @StringRes
      public int positiveRes;
      @StringRes
      public int negativeRes;
      public Function2<? super DialogInterface, ? super Integer, Unit> positiveListener;
      public Function2<? super DialogInterface, ? super Integer, Unit> negativeListener;
      public String message;
      /**
       * Defaults to true. The integer resource fields default to 0, which bindContent treats as
       * unset.
       */
      public boolean cancelable = true;
      public Function0<Unit> dismissAction;

      public final void setNegativeButton(@StringRes int textId, Function2<? super DialogInterface, ? super Integer, Unit> listener) {
         Intrinsics.checkNotNullParameter(listener, "listener");
         this.negativeRes = textId;
         this.negativeListener = listener;
      }

      public final void setPositiveButton(@StringRes int textId, Function2<? super DialogInterface, ? super Integer, Unit> listener) {
         Intrinsics.checkNotNullParameter(listener, "listener");
         this.positiveRes = textId;
         this.positiveListener = listener;
      }
   }
}
