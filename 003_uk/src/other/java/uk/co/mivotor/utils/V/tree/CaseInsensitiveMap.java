/*
 * LinkedHashMap of tree nodes that lower-cases String keys in get and put, so those lookups ignore
 * case; other methods see keys unchanged.
 */
package uk.co.mivotor.utils.V.tree;

import java.util.LinkedHashMap;
import uk.co.mivotor.utils.fx.tree.TreeNode;

final class CaseInsensitiveMap<T> extends LinkedHashMap<String, TreeNode<T>> {

    @Override
    public TreeNode<T> get(final Object key) {
        return super.get(((String) key).toLowerCase());
    }

    @Override
    public TreeNode<T> put(final String key, final TreeNode<T> value) {
        return super.put(key.toLowerCase(), value);
    }
}
