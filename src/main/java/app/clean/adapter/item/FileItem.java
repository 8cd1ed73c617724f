package app.clean.adapter.item;

import app.clean.adapter2.GarbageNode;
import app.clean.garbage2.GarbageInfo;

import u.v.e_2;
import u.w.c.j;

public class FileItem extends GarbageNode<GarbageInfo> {

    /**
     * Acts on value.path only when the row is checked. Unchecked rows are left untouched.
     */
    @Override
    public void clean() {
        if (checked) {
            e_2.a(value.path);
        }
    }

    public FileItem(GarbageInfo garbage,  boolean checked) {
        super(garbage, checked);
        j.e(garbage, "garbage");
    }

}
