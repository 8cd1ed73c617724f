/*
 * Pushes each new size into CleanActivity's screen. Action 0 sets the ads item, 2 the cache item,
 * 3 the log item and 4 the apk item, and each of these redraws the whole garbage list with
 * notifyDataSetChanged. Action 1 only rewrites the tv_garbage text. Values are read through
 * Number.longValue, so any Number subclass works, while a null value throws.
 */
package unnamed;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.renroto.secure.R;
import com.renroto.secure.clean.ui.CleanActivity;

import app.analytics.FileSizeUtils;

public final class CleanSizeObserver<T> implements Observer<T> {
    public final int action;
    public final Object activity;

    public CleanSizeObserver(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onChanged(T it) {
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        if (action != 4) {
                            // Actions above 4 or below 0 throw a NullPointerException.
                            throw null;
                        }
                        long s5e = ((Number) it).longValue();
                        ((CleanActivity)activity).apkGarbageItem.size = s5e;
                        ((CleanActivity)activity).getGarbageAdapter().notifyDataSetChanged();
                        return;
                    }

                    long s5d = ((Number) it).longValue();
                    ((CleanActivity)activity).logGarbageItem.size = s5d;
                    ((CleanActivity)activity).getGarbageAdapter().notifyDataSetChanged();
                    return;
                }

                long s5c = ((Number) it).longValue();
                ((CleanActivity)activity).cacheGarbageItem.size = s5c;
                ((CleanActivity)activity).getGarbageAdapter().notifyDataSetChanged();
                return;
            }

            // Action 1 leaves the adapter alone; FileSizeUtils.formatSize turns the raw byte count
            // into the text shown, e.g. for the summed total.
            long s5 = ((Number) it).longValue();
            final TextView tvg = (TextView)((CleanActivity)activity).findViewCached(R.id.tv_garbage);
            tvg.setText(FileSizeUtils.formatSize(s5));
            return;
        }

        long size4 = ((Number) it).longValue();
        ((CleanActivity)activity).adsGarbageItem.size = size4;
        ((CleanActivity)activity).getGarbageAdapter().notifyDataSetChanged();
    }
}
