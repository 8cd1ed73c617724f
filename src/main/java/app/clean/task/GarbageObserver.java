package app.clean.task;

import androidx.lifecycle.Observer;

import app.clean.adapter.CleanRepository;
import com.renroto.secure.clean.ui.CleanActivity;

import java.util.List;

import e.b.a.a.a.e_2;

import u.w.c.j;

public final class GarbageObserver<T> implements Observer<T> {
    public final CleanActivity activity;

    public GarbageObserver(CleanActivity cleanActivity) {
        this.activity = cleanActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        List list = (List) t;
        e_2 garbageAdapter = this.activity.getGarbageAdapter();
        CleanRepository cacheGarbageItem = this.activity.cacheGarbageItem;
        j.d(list, "it");
        garbageAdapter.s(cacheGarbageItem, list);
    }
}
