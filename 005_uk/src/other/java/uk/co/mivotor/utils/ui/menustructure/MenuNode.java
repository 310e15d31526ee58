/*
 * A tree of named menu nodes, each holding an optional data value of type T. A node keeps its
 * children in insertion order, keyed by the lower-cased dev name. Adding a child also sets that
 * child's parent, so any node can walk up to the root through getParent, which is null at the
 * root.
 */
package uk.co.mivotor.utils.ui.menustructure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import uk.co.mivotor.utils.utils.Translatable;

public class MenuNode<T> implements Translatable {

    /**
     * Keys are lower-cased on both put and get, so a lookup with "File" finds a child added as
     * "file". Adding a second child whose name differs only in case replaces the first one in the
     * map.
     */
    private final Map<String, MenuNode<T>> children = new CaseInsestiveLinkedMap<>();
    private final String localizedName;
    private final String devName;

    private MenuNode<T> parent;
    private T data;

    public MenuNode(final String localizedName, final String devName) {
        this(localizedName, devName, null);
    }

    public MenuNode(final String localizedName, final String devName, final T data) {
        this.localizedName = Objects.requireNonNull(localizedName);
        this.devName = Objects.requireNonNull(devName);
        this.data = data;
    }

    @Override
    public String getLocalizedName() {
        return localizedName;
    }

    @Override
    public String getDevName() {
        return devName;
    }

    public String getEnglishName() {
        return devName;
    }

    /**
     * Later lookups and duplicate checks both use the child's dev name as the key.
     */
    public void add(final MenuNode<T> child) {
        child.parent = this;
        children.put(child.getEnglishName(), child);
    }

    public MenuNode<T> get(final String englishName) {
        return children.get(englishName);
    }

    /**
     * Returns a new list in insertion order, so changing the list does not change this node's
     * children.
     */
    public List<MenuNode<T>> getChildren() {
        return new ArrayList<>(children.values());
    }

    public void setData(final T data) {
        this.data = data;
    }

    public Optional<T> getData() {
        return Optional.ofNullable(data);
    }

    public MenuNode<T> getParent() {
        return parent;
    }

    private static class CaseInsestiveLinkedMap<T> extends LinkedHashMap<String, T> {
        private static final long serialVersionUID = 1L;

        @Override
        public T get(final Object key) {
            // The key must be a String; any other type fails the cast.
            return super.get(((String) key).toLowerCase());
        }

        @Override
        public T put(final String key, final T value) {
            return super.put(key.toLowerCase(), value);
        }
    }
}
