/*
 * Tree node with a required name and key, an optional value, and a parent link that is set when it
 * is added to another node. Children are kept in insertion order and looked up by key without
 * regard to case.
 */
package uk.co.mivotor.utils.V.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import uk.co.mivotor.utils.utils.Labeled2;

public final class TreeNode<T> implements Labeled2 {

    private final Map<String, TreeNode<T>> children = new CaseInsensitiveMap<>();
    private final String name;
    private final String key;
    private TreeNode<T> parent;
    private T value;

    public TreeNode(final String imName, final String imKey) {
        this(imName, imKey, null);
    }

    private TreeNode(final String imName, final String imKey, final T v) {
        this.name = Objects.requireNonNull(imName);
        this.key = Objects.requireNonNull(imKey);
        this.value = null;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getLabel() {
        return this.key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Adding "Docs" after "docs" replaces the earlier child in this map, though that earlier child
     * still points here as its parent.
     */
    public void addChild(final TreeNode<T> imChild) {
        imChild.parent = this;
        children.put(imChild.getKey(), imChild);
    }

    public TreeNode<T> getChild(final String childKey) {
        return children.get(childKey);
    }

    public List<TreeNode<T>> getChildren() {
        // Returns a copy, so callers cannot change the children through it.
        return new ArrayList<>(children.values());
    }

    public void setValue(final T value) {
        this.value = value;
    }

    public Optional<T> getValue() {
        return Optional.ofNullable(value);
    }

    public TreeNode<T> getParent() {
        return this.parent;
    }
}
