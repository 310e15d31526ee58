package uk.co.mivotor.utils.V.i;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Simple node of the tree, key (should be unique),
 * name (pretty name, may not be unique)
 * and optionally a value.
 */
public final class TreeNode<T> implements SizeUnit {

    /**
     * Name is for display and may repeat among siblings; key identifies the node.
     */
    private final String name;
    private final String key;
    /**
     * Case-insensitive by key: adding a child whose key differs only in case replaces the earlier
     * child.
     */
    private final Map<String, TreeNode<T>> children;

    private T value;
    private TreeNode<T> parent;

    public TreeNode(
            final String pName,
            final String pKey
    ) {
        this(pName, pKey, null);
    }

    /**
     * pValue is ignored; every node starts without a value.
     */
    private TreeNode(
            final String pName,
            final String pKey,
            final T pValue
    ) {
        this.children = new LowerCaseMap<>();
        // Null name or key is rejected at construction.
        this.name = Objects.requireNonNull(pName);
        this.key = Objects.requireNonNull(pKey);
        this.value = null;
    }

    @Override
    public final String id1986286646() {
        return this.name;
    }

    @Override
    public final String id142006137() {
        return this.key;
    }

    /**
     * @return The key used to locate this node among its parent's children;
     * lookup by key is case insensitive.
     */
    public final String key() {
        return this.key;
    }

    /**
     * Adds a child under its key and makes this node its parent.
     *
     * @param pChild The node.
     */
    public final void addChild(final TreeNode<T> pChild) {
        // The parent is set even if the child already had another parent; it is not removed from
        // the old parent's children.
        pChild.parent = this;
        this.children.put(pChild.key(), pChild);
    }

    /**
     * @param pKey The key of the child we want.
     * @return The child, or null if there is none.
     */
    public final TreeNode<T> getChild(final String pKey) {
        return this.children.get(pKey);
    }

    /**
     * @return A copy of the children, in insertion order.
     */
    public final List<TreeNode<T>> getChildren() {
        // Changes to the returned list do not affect this node.
        return new ArrayList<>(this.children.values());
    }

    /**
     * Sets the value attached to this node.
     *
     * @param pValue The value.
     */
    public final void setValue(final T pValue) {
        this.value = pValue;
    }

    /**
     * @return The attached value, if there is one.
     */
    public final Optional<T> getValue() {
        // A null value is reported as empty.
        return Optional.ofNullable(this.value);
    }

    /**
     * @return The parent node, or null if this node was never added as a child.
     */
    public final TreeNode<T> getParent() {
        return parent;
    }
}
