/*
 * Replaces the cache category's children in the activity's garbage adapter with each new list that
 * the observed source delivers.
 */
package app.clean.task;

import androidx.lifecycle.Observer;

import app.clean.adapter.GarbageCategory;
import com.renroto.secure.clean.ui.CleanActivity;

import java.util.List;

import com.chad.library.adapter.base.BaseNodeAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class GarbageObserver<T> implements Observer<T> {
    public final CleanActivity activity;

    public GarbageObserver(CleanActivity cleanActivity) {
        this.activity = cleanActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        List list = (List) t;
        BaseNodeAdapter garbageAdapter = this.activity.getGarbageAdapter();
        GarbageCategory cacheGarbageItem = this.activity.cacheGarbageItem;
        // A null list fails this check before the adapter is touched.
        Intrinsics.checkNotNullExpressionValue(list, "it");
        garbageAdapter.nodeReplaceChildData(cacheGarbageItem, list);
    }
}
