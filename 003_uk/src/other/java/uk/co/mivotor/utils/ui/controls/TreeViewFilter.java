/*
 * Filters a TreeView by text while keeping the unfiltered tree intact. The view's root is replaced
 * by a copy, and each refresh rebuilds that copy's children from the original tree. A leaf is kept
 * when it or an ancestor below the root passes the predicate. Copies of kept nodes are made per
 * top-level subtree and keyed by value, then assembled in the original order. Selection is
 * restored by value after each rebuild, and expansion of copied branches is written back to the
 * originals.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import uk.co.mivotor.utils.config.section.NodeTextMatcher;
import uk.co.mivotor.utils.utils.Labeled2;

public final class TreeViewFilter<T extends NodeTextMatcher & Labeled2> {
    private final TreeView<T> view;

    private final TreeItem<T> originalRoot;
    private final TreeItem<T> filteredRoot;
    private Predicate<T> predicate = null;

    /**
     * The view must already have a root with children. Its root is swapped for a copy holding the
     * same value, and the original tree stays the source for every later filtering; the first
     * refresh runs with no predicate, so everything is shown.
     */
    public TreeViewFilter(TreeView<T> view) {
        this.view = view;
        if (view.getRoot() == null || view.getRoot().getChildren().isEmpty())
            throw new AssertionError("TreeView must have a root node with children before wrapping");
        this.originalRoot = view.getRoot();
        this.filteredRoot = new TreeItem<>(originalRoot.getValue());
        this.view.setRoot(filteredRoot);
        refresh();
    }

    public final void setFilterText(String filterText) {
        // \Q and \E quote the text so regex characters match literally, (?i) ignores case and the
        // .* on each side makes it a contains test: a.b matches the label XA.BY but not axb.
        final String regexTerm = "(?i).*\\Q" + filterText + "\\E.*";
        // Blank text keeps every node, and a node also passes when its own matches method accepts
        // the raw text.
        this.predicate = item -> item == null || filterText.isBlank() || item.getLabel().matches(regexTerm) || item.matches(filterText);
        refresh();
    }

    private void refresh() {
        // Save current selection so we can restore it if possible
        TreeItem<T> selection = view.getSelectionModel().getSelectedItem();
        var newItems = filterItems(originalRoot.getChildren());
        filteredRoot.getChildren().setAll(newItems);
        if (selection != null) {
            var matchedItem = collectFilteredItems().stream()
                    .filter(item -> item.getValue() == selection.getValue())
                    .findAny().orElse(null);

            if (matchedItem == null)
                view.getSelectionModel().selectFirst();
            else
                view.getSelectionModel().select(matchedItem);
        }
    }

    private List<TreeItem<T>> collectFilteredItems() {
        var children = new ArrayList<TreeItem<T>>();
        addDescendants(children, filteredRoot);
        return children;
    }

    /**
     * Each top-level subtree gets its own lookup of copies keyed by value, so the lookup depends
     * on T's equals and hashCode.
     */
    private List<TreeItem<T>> filterItems(List<TreeItem<T>> originalItems) {
        var newItems = new ArrayList<TreeItem<T>>();
        for (var item : originalItems) {
            var newLookup = new HashMap<T, TreeItem<T>>();
            for (var leaf : collectLeaves(item)) {
                addMatchingItems(newLookup, leaf);
            }
            var filteredItem = buildFilteredNode(item, newLookup);
            if (filteredItem != null) {
                newItems.add(filteredItem);
            }
        }
        return newItems;
    }

    // A leaf is kept if it or any of its ancestors matches; kept ancestors mirror their expanded state back
    private void addMatchingItems(Map<T, TreeItem<T>> newLookup, TreeItem<T> leaf) {
        // With no predicate every leaf matches.
        boolean matches = predicate == null || predicate.test(leaf.getValue());
        var ancestors = ancestorsOf(leaf);
        if (!matches) {
            for (var parent : ancestors) {
                matches |= predicate == null || predicate.test(parent.getValue());
            }
        }
        if (matches) {
            newLookup.computeIfAbsent(leaf.getValue(), k -> new TreeItem<>(leaf.getValue()));
            // Copies are recreated on every refresh, so writing expansion back to the original is
            // what carries it into the next rebuild, where new copies read parent.isExpanded.
            for (var parent : ancestors) {
                newLookup.computeIfAbsent(parent.getValue(), k -> {
                    var item = new TreeItem<T>(parent.getValue());
                    item.setExpanded(parent.isExpanded());
                    item.expandedProperty().addListener((obs, oldV, newV) -> {
                        parent.setExpanded(newV);
                    });
                    return item;
                });
            }
        }
    }

    /**
     * Walks the original subtree in order and keeps only nodes that got a copy, so branches
     * without any kept leaf disappear and sibling order is preserved.
     */
    private TreeItem<T> buildFilteredNode(TreeItem<T> original, Map<T, TreeItem<T>> newLookup) {
        TreeItem<T> newItem = newLookup.get(original.getValue());
        if (newItem == null) {
            return null;
        }
        for (var childItem : original.getChildren()) {
            var newChild = buildFilteredNode(childItem, newLookup);
            if (newChild != null) {
                newItem.getChildren().add(newChild);
            }
        }
        return newItem;
    }

    /**
     * A node without children counts as a leaf, so an empty branch is tested on its own value.
     */
    private List<TreeItem<T>> collectLeaves(TreeItem<T> item) {
        var leaves = new ArrayList<TreeItem<T>>();
        if (item.isLeaf()) {
            leaves.add(item);
        }
        else {
            for (var child : item.getChildren()) {
                leaves.addAll(collectLeaves(child));
            }
        }
        return leaves;
    }

    /**
     * Returns the nearest parent first; for a leaf under A under the root the raw list is [A,
     * root] and the result is [A].
     */
    private static <T> List<TreeItem<T>> ancestorsOf(TreeItem<T> item) {
        var children = new ArrayList<TreeItem<T>>();
        TreeItem<T> child = item;
        while ((child = child.getParent()) != null) {
            children.add(child);
        }
        // Remove top-level root (which is never used)
        children.remove(children.size() - 1);
        return children;
    }

    /**
     * Depth-first, each parent added before its children.
     */
    private static <T> void addDescendants(List<TreeItem<T>> children, TreeItem<T> item) {
        for (var child : item.getChildren()) {
            children.add(child);
            addDescendants(children, child);
        }
    }
}
