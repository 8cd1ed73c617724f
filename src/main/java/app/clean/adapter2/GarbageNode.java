/*
 * Base for leaf rows that pairs a value with a checked flag. Subclasses implement clean().
 */
package app.clean.adapter2;

import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseNode;

public abstract class GarbageNode<T> extends BaseNode {
   public T value;

   public boolean checked;

    public GarbageNode(T value, boolean checked) {
        this.value = value;
        this.checked = checked;
    }

    public abstract void clean();

    /**
     * Returning null children makes flatData and AdapterCallback treat these rows as leaves.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
