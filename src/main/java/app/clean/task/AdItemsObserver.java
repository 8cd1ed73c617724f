/*
 * LiveData observer for the clean screen. Each list it receives replaces the children of the ads
 * group row in the garbage adapter, so that group always shows the latest emission.
 */
package app.clean.task;

import androidx.lifecycle.Observer;

import app.clean.adapter.GarbageCategory;
import com.renroto.secure.clean.ui.CleanActivity;

import java.util.List;

import com.chad.library.adapter.base.BaseNodeAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class AdItemsObserver<T> implements Observer<T> {

    public final CleanActivity activity;

    public AdItemsObserver(CleanActivity cleanActivity) {
        this.activity = cleanActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        List list = (List) t;
        BaseNodeAdapter garbageAdapter = this.activity.getGarbageAdapter();
        GarbageCategory adsGarbageItem = this.activity.adsGarbageItem;
        // A null emission throws here, before the adapter is touched.
        Intrinsics.checkNotNullExpressionValue(list, "it");
        garbageAdapter.nodeReplaceChildData(adsGarbageItem, list);
    }
}
