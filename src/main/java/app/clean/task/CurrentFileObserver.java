/*
 * Shows the file currently being scanned in tv_scanning through the scanning_tip format string. It
 * does this only while the view model's scan state is not Complete.
 */
package app.clean.task;

import android.app.Activity;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.clean.adapter.GarbageCategory.CleanStatus;
import com.renroto.secure.R;
import com.renroto.secure.clean.ui.CleanActivity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class CurrentFileObserver<T> implements Observer<T> {
    public final CleanActivity activity;

    public CurrentFileObserver(CleanActivity cleanActivity) {
        this.activity = cleanActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        File file = (File) t;
        CleanActivity cleanActivity = this.activity;
        // Once the state is Complete, later file updates leave the text as it is. A null state
        // also counts as not Complete, so the text still updates.
        if (((CleanStatus) cleanActivity.getViewModel().scanState.getValue()) != CleanStatus.Complete) {
            TextView textView = (TextView) this.activity.findViewCached(R.id.tv_scanning);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_scanning");
            Activity activity = this.activity;
            Object[] objArr = new Object[1];
            String absolutePath = file != null ? file.getAbsolutePath() : null;
            // A null file becomes an empty string, so the format string always gets its single
            // argument.
            if (absolutePath == null) {
                absolutePath = "";
            }
            objArr[0] = absolutePath;
            textView.setText(activity.getString(R.string.scanning_tip, objArr));
        }
    }
}
