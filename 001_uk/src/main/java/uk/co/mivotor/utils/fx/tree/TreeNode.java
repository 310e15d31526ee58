/*
 * Named tree node with an optional value and a link back to its parent. Its children are held in a
 * case-insensitive, insertion-ordered map keyed by each child's dev name.
 */
package uk.co.mivotor.utils.fx.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import uk.co.mivotor.utils.utils.SizeUnit;

public final class TreeNode<T> implements SizeUnit {

    private final Map<String, TreeNode<T>> children = new CaseInsensitiveMap<>();

    private final String localizedName;

    private final String devName;

    private TreeNode<T> parent;

    private T value;

    public TreeNode(final String localizedName, final String devName) {
        this(localizedName, devName, null);
    }

    private TreeNode(final String localizedName, final String devName, final T value) {
        // Both names are required; a null name fails at once with a NullPointerException.
        this.localizedName = Objects.requireNonNull(localizedName);
        this.devName = Objects.requireNonNull(devName);
        this.value = null; // Explicit no value at start
    }

    @Override
    public String getLocalizedName() {
        return localizedName;
    }

    @Override
    public String getDevName() {
        return devName;
    }

    public String key() {
        return devName;
    }

    /**
     * Sets the parent link before storing the child; a child whose key matches an existing one,
     * ignoring case, replaces it in the map.
     */
    public void addChild(TreeNode<T> child) {
        child.parent = this;
        children.put(child.key(), child);
    }

    public TreeNode<T> getChild(final String name) {
        return children.get(name);
    }

    /**
     * Returns a new list in insertion order, so changing it does not change the children.
     */
    public List<TreeNode<T>> getChildren() {
        return new ArrayList<>(children.values());
    }

    public void setValue(final T value) {
        this.value = value;
    }

    public Optional<T> findValue() {
        return Optional.ofNullable(value);
    }

    public TreeNode<T> getParent() {
        return parent;
    }
}
