/*
 * Applies a scan result map to the log and APK categories on the activity. For each key present,
 * it sums the sizes of the FileItems found, stores the total on that category, and replaces the
 * category's children in the activity's garbage adapter with the list.
 */
package app.clean.task;

import androidx.lifecycle.Observer;

import app.clean.adapter.GarbageCategory;
import app.clean.adapter.item.FileItem;
import app.clean.garbage2.GarbageType;
import com.renroto.secure.clean.ui.CleanActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.chad.library.adapter.base.BaseNodeAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ApkGarbageObserver<T> implements Observer<T> {
    public final CleanActivity activity;

    public ApkGarbageObserver(CleanActivity cleanActivity) {
        this.activity = cleanActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        Map map = (Map) t;
        CleanActivity cleanActivity = this.activity;
        Intrinsics.checkNotNullExpressionValue(map, "it");
        Objects.requireNonNull(cleanActivity);
        // A missing Log key leaves the log category and its rows unchanged.
        List list = (List) map.get(GarbageType.Log);
        if (list != null) {
            GarbageCategory logCategory = cleanActivity.logGarbageItem;
            Iterator iterator = list.iterator();
            long logSize = 0;
            while (iterator.hasNext()) {
                // Every element must be a FileItem, or this cast throws.
                FileItem fileItem = (FileItem) iterator.next();
                // The sizes add up. For example, files of 100 and 250 bytes give the category a
                // size of 350.
                logSize += fileItem.value.size;
            }
            logCategory.size = logSize;
            BaseNodeAdapter adapter = cleanActivity.garbageAdapter;
            // The adapter must be created before the first result arrives. Otherwise this throws.
            if (adapter != null) {
                adapter.nodeReplaceChildData(cleanActivity.logGarbageItem, list);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("garbageAdapter");
                throw null;
            }
        }
        // The Apk entry is handled the same way and does not depend on the Log entry.
        List list2 = (List) map.get(GarbageType.Apk);
        if (list2 != null) {
            GarbageCategory apkCategory = cleanActivity.apkGarbageItem;
            Iterator it = list2.iterator();
            long apkSize = 0;
            while (it.hasNext()) {
                FileItem fileItem = (FileItem) it.next();
                apkSize += fileItem.value.size;
            }
            apkCategory.size = apkSize;
            BaseNodeAdapter adapter2 = cleanActivity.garbageAdapter;
            if (adapter2 != null) {
                adapter2.nodeReplaceChildData(cleanActivity.apkGarbageItem, list2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("garbageAdapter");
                throw null;
            }
        }
    }
}
