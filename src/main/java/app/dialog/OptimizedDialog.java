/*
 * Dialog reporting an optimization result. It formats a string resource with optimizeNum and
 * colours a fixed character range of it according to the number's value. It then wires the abandon
 * and continue views to PanelClickListener instances with ids 0 and 1.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.renroto.secure.R;

import kotlin.jvm.internal.Intrinsics;

import unnamed.PanelClickListener;

public final class OptimizedDialog extends Dialog {
   /**
    * Must be a decimal integer string; onCreate parses it and throws NumberFormatException
    * otherwise.
    */
   public String optimizeNum;
   public OptimizedDialog.OptimizedDialogListener listener;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.dialog_optimize);
      this.setCanceledOnTouchOutside(false);
      String text = this.getContext().getString(R.string.your_phone_has_been_optimized, this.optimizeNum);
      Intrinsics.checkNotNullExpressionValue(text, "context.getString(R.stri\u2026as_been_optimized,numStr)");
      SpannableString spannable = new SpannableString(text);
      // The highlighted number ends one character later when it has three digits.
      byte spanEnd = 36;
      // This is an exact string comparison, so only the text "100" moves the end to 37.
      if (Intrinsics.areEqual(this.optimizeNum, "100")) {
         spanEnd = 37;
      }

      String color = "#FE7B29";
      // Values up to 50 keep the first colour and values above 50 use the second, so "50" keeps
      // the first and "51" switches.
      if (Integer.parseInt(this.optimizeNum) > 50) {
         color = "#0AAEF7";
      }

      ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(color));
      // Covers characters 33 to 35 (the end is exclusive), or 33 to 36 for "100". A formatted text
      // shorter than the end throws IndexOutOfBoundsException.
      spannable.setSpan(span, 33, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      TextView optimized = (TextView)this.findViewById(R.id.tv_optimized);
      Intrinsics.checkNotNullExpressionValue(optimized, "tv_optimized");
      optimized.setText(spannable);
      ((TextView)this.findViewById(R.id.tv_abandon)).setOnClickListener(new PanelClickListener(0, this));
      ((TextView)this.findViewById(R.id.tv_continue)).setOnClickListener(new PanelClickListener(1, this));
   }

   public OptimizedDialog(Context context, String optimizeNum) {
      // Uses the same dialog theme as RateDialog, PermissionDialog and VpDialog.
      super(context, R.style.RateDialog);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(optimizeNum, "optimizeNum");
      this.optimizeNum = optimizeNum;
   }

   public interface OptimizedDialogListener {
      void onAbandon();

      void onContinue();
   }
}
