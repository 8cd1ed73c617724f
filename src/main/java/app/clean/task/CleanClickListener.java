/*
 * Starts cleaning when the clean button is pressed. It marks the activity as cleaning, disables
 * the button, runs CleanTask on a new thread, and schedules CleanRunnable on the recycler view to
 * open the cleaning animation after a delay.
 */
package app.clean.task;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.renroto.secure.R;
import com.renroto.secure.clean.ui.CleanActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CleanClickListener implements View.OnClickListener {
    public final CleanActivity activity;

    public CleanClickListener(CleanActivity cleanActivity) {
        this.activity = cleanActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CleanActivity cleanActivity = this.activity;
        cleanActivity.isCleaning = true;
        Button button2 = (Button) cleanActivity.findViewCached(R.id.btn_clean);
        Intrinsics.checkNotNullExpressionValue(button2, "btn_clean");
        // Disabling the button blocks a second press from starting another thread.
        button2.setEnabled(false);
        new Thread(new CleanTask(this.activity)).start();
        RecyclerView recyclerView = (RecyclerView) this.activity.findViewCached(R.id.recyclerView);
        CleanRunnable cleanRunnable = new CleanRunnable(this.activity);
        CleanActivity cleanActivity2 = this.activity;
        RecyclerView recyclerView2 = (RecyclerView) cleanActivity2.findViewCached(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recyclerView");
        // The delay is (childCount + 1) * 200 ms. For example, 5 attached rows give 1200 ms. It
        // does not wait for the thread to finish.
        recyclerView.postDelayed(cleanRunnable, ((recyclerView2.getChildCount() + 1) * 200));
    }
}
