/*
 * A tree node with a title, optional data and children keyed by their titles. add sets the child's
 * parent link and stores the child under its lowercased title, so get ignores case. A second child
 * whose title differs only in case replaces the first but keeps its position. getChildren returns
 * a new list in insertion order, and getData wraps a null value as an empty Optional.
 */
package uk.co.mivotor.utils.ui.menustructure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class MenuNode<T> {

    /**
     * Only put and get lowercase the key, so any other Map method sees the keys as stored, already
     * lowercased.
     */
    private static class CaseInsestiveLinkedMap<T> extends LinkedHashMap<String, T> {

        private static final long serialVersionUID = 1L;

        @Override
        public T get(Object key) {
            return super.get(((String) key).toLowerCase());
        }

        @Override
        public T put(String key, T value) {
            return super.put(key.toLowerCase(), value);
        }
    }

    private final Map<String, MenuNode<T>> mChildren = new CaseInsestiveLinkedMap<>();
    private final String mTitle;
    private MenuNode<T> mParent;

    private T mData;

    public MenuNode(String theTitle) {
        this(theTitle, null);
    }

    public MenuNode(String theTitle, T theData) {
        mTitle = theTitle;
        mData = theData;
    }

    public String getTitle() {
        return mTitle;
    }

    public void add(MenuNode<T> theCategory) {
        theCategory.mParent = this;
        mChildren.put(theCategory.getTitle(), theCategory);
    }

    public MenuNode<T> get(String theTitle) {
        return mChildren.get(theTitle);
    }

    public List<MenuNode<T>> getChildren() {
        return new ArrayList<>(mChildren.values());
    }

    public void setData(T theData) {
        mData = theData;
    }

    public Optional<T> getData() {
        return Optional.ofNullable(mData);
    }

    public MenuNode<T> getParent() {
        return mParent;
    }
}
