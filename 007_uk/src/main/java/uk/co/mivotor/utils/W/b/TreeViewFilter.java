package uk.co.mivotor.utils.W.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

import uk.co.mivotor.utils.f.b.Searchable;
import uk.co.mivotor.utils.utils.Labeled;

/**
 * In order to support tree view filtering, this component wraps an underlying {@link TreeView}.
 * <p>
 * The tree view must already hold the <b>unfiltered</b> data when it is wrapped.
 * <p>
 * Implementation note: the original root of the tree view is kept as the source, and the view is given a
 * new root whose children are rebuilt from the source whenever the filter changes.
 * Expanding or collapsing a filtered branch item is mirrored to the matching source item.
 *
 * @param <T> the type of data represented in the tree view
 */
public final class TreeViewFilter<T extends Searchable & Labeled> {
    /**
     * The view being filtered.
     */
    private final TreeView<T> treeView;
    /**
     * The original, source root (including full data).
     */
    private final TreeItem<T> sourceRoot;
    /**
     * The internal, filtered root.
     */
    private final TreeItem<T> filteredRoot;
    private Predicate<T> filter = null;

    /**
     * Wrap an existing {@link TreeView} for tree view filtering.
     *
     * @param treeView the view to wrap
     */
    public TreeViewFilter(final TreeView<T> treeView) {
        this.treeView = treeView;
        // A root with no children is rejected, because filtering only ever works on the root's
        // children.
        if (treeView.getRoot() == null || treeView.getRoot().getChildren().isEmpty()) {
            throw new AssertionError("TreeView must have a root node with children before wrapping");
        }
        sourceRoot = treeView.getRoot();
        // The view's root is replaced with a copy holding the same value. The source tree is never
        // attached to the view again, and its items are never moved.
        filteredRoot = new TreeItem<>(sourceRoot.getValue());

        this.treeView.setRoot(filteredRoot);
        refresh();
    }

    /**
     * Set the desired filter text and rebuild the filtered tree.
     * An item matches if its id contains the text (case-insensitive) or if it accepts the text itself.
     * Clear the filter by calling {@code setFilterText("")}.
     *
     * @param filter text to filter the tree view on
     */
    public void setFilterText(String filter) {
        this.filter = (item) -> {
            // \Q..\E quotes the filter, so characters such as '.' or '*' are matched literally.
            final String pattern = "(?i).*\\Q" + filter + "\\E.*";
            // Null items and blank filters always pass. Otherwise an item passes on a
            // case-insensitive id substring match or on its own check of the text.
            if (item != null && !filter.isBlank() && !item.getKey().matches(pattern) && !item.matches(filter)) {
                return false;
            }
            return true;
        };
        refresh();
    }

    /**
     * Recompute the filter, re-selecting the previously selected value if it is still present,
     * otherwise selecting the first item.
     */
    private void refresh() {
        final TreeItem<T> previousSelection = treeView.getSelectionModel().getSelectedItem();

        // Children are rebuilt from the source on every refresh. Filtered items are new objects,
        // so the old selection has to be matched by value.
        final List<TreeItem<T>> filteredChildren = filterItems(sourceRoot.getChildren());
        filteredRoot.getChildren().setAll(filteredChildren);

        if (previousSelection != null) {
            final List<TreeItem<T>> allItems = descendants();
            // Matched by reference identity of the value, not by equals.
            final TreeItem<T> newSelection = allItems.stream().filter(it -> it.getValue() == previousSelection.getValue()).findAny().orElse(null);
            if (newSelection == null) {
                // Runs only when something was selected before. With no prior selection, nothing
                // is selected.
                treeView.getSelectionModel().selectFirst();
            } else {
                treeView.getSelectionModel().select(newSelection);
            }
        }
    }

    private List<TreeItem<T>> descendants() {
        final List<TreeItem<T>> allItems = new ArrayList<>();
        collectDescendants(allItems, filteredRoot);
        return allItems;
    }

    /**
     * For each child, build a filtered copy of its subtree.
     *
     * @param filteredRootChildren the source children to filter
     * @return the filtered copies of those children that keep any items
     */
    private List<TreeItem<T>> filterItems(List<TreeItem<T>> filteredRootChildren) {
        final List<TreeItem<T>> newRoots = new ArrayList<>();

        for (final TreeItem<T> selectedItem : filteredRootChildren) {

            // Keep every leaf that matches, or has a matching ancestor, together with its ancestors.
            final Map<T, TreeItem<T>> allRoots = new HashMap<>();
            final List<TreeItem<T>> leaves = leaves(selectedItem);
            for (final TreeItem<T> leaf : leaves) {
                addMatching(allRoots, leaf);
            }

            final TreeItem<T> newRoot = buildFiltered(selectedItem, allRoots);
            if (newRoot != null) {
                newRoots.add(newRoot);
            }
        }

        return newRoots;
    }

    private void addMatching(Map<T, TreeItem<T>> allRoots, TreeItem<T> leaf) {
        // A null filter, as before any setFilterText call, keeps every leaf.
        boolean matches = filter == null || filter.test(leaf.getValue());
        final List<TreeItem<T>> ancestors = ancestors(leaf);
        if (!matches) {
            for (final TreeItem<T> ancestor : ancestors) {
                // A leaf under a matching ancestor is kept even if it does not match itself, so a
                // matching branch keeps its whole subtree.
                matches |= filter == null || filter.test(ancestor.getValue());
            }
        }
        if (matches) {
            allRoots.computeIfAbsent(leaf.getValue(), (it) -> new TreeItem<>(leaf.getValue()));
            for (final TreeItem<T> ancestor : ancestors) {
                // Only ancestors get the expansion mirror. Leaves cannot expand.
                allRoots.computeIfAbsent(ancestor.getValue(), (it) -> {
                   final TreeItem<T> newRoot = new TreeItem<>(ancestor.getValue());
                   newRoot.setExpanded(ancestor.isExpanded());
                   // Expanding a filtered branch expands the source item too, so the state
                   // survives the next refresh.
                   newRoot.expandedProperty().addListener((obs, oldValue, newValue) -> {
                       ancestor.setExpanded(newValue);
                   });
                   return newRoot;
                });
            }
        }
    }

    private TreeItem<T> buildFiltered(TreeItem<T> source, Map<T, TreeItem<T>> allRoots) {
        final TreeItem<T> newRoot = allRoots.get(source.getValue());
        // Any item without a map entry is pruned along with its subtree. A branch whose leaves all
        // fail is dropped.
        if (newRoot == null) {
            return null;
        }
        for (final TreeItem<T> child : source.getChildren()) {
            final TreeItem<T> newChild = buildFiltered(child, allRoots);
            if (newChild != null) {
                newRoot.getChildren().add(newChild);
            }
        }
        return newRoot;
    }

    private List<TreeItem<T>> leaves(TreeItem<T> selectedItem) {
        final List<TreeItem<T>> leaves = new ArrayList<>();
        // Branches with no children count as leaves, so an empty category can still match on its
        // own.
        if (selectedItem.isLeaf()) {
            leaves.add(selectedItem);
        } else {
            for (final TreeItem<T> child : selectedItem.getChildren()) {
                leaves.addAll(leaves(child));
            }
        }
        return leaves;
    }

    /**
     * Collect the ancestors of an item, excluding the topmost one (the source root).
     */
    private static <T> List<TreeItem<T>> ancestors(TreeItem<T> initial) {
        final List<TreeItem<T>> ancestors = new ArrayList<>();
        TreeItem<T> current = initial;
        while ((current = current.getParent()) != null) {
            ancestors.add(current);
        }
        // Drops the source root, which every item under it has as its last ancestor. Items passed
        // in here always lie below the root, so the list is never empty.
        ancestors.remove(ancestors.size() - 1);
        return ancestors;
    }

    private static <T> void collectDescendants(List<TreeItem<T>> allItems, TreeItem<T> currentRoot) {
        // Depth-first pre-order, so a parent comes before its children.
        for (TreeItem<T> it : currentRoot.getChildren()) {
            allItems.add(it);
            collectDescendants(allItems, it);
        }
    }
}
