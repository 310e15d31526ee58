/*
 * Shows a filtered copy of a full item tree in a JavaFX TreeView. The complete tree lives under
 * itemsRoot, set by setItems. The view displays filteredRoot, which refreshFilter rebuilds
 * whenever the items or the search text change. Filtering takes each top-level branch's leaves and
 * keeps a leaf when it, or any ancestor below the hidden root, passes the predicate. New TreeItems
 * for the kept values are collected in a map, and the branch shape is rebuilt from that map.
 * Expansion toggles on the filtered copies are written back to the originals, and the previous
 * selection is restored by value when it survives.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.util.Callback;

import uk.co.mivotor.utils.config.ui.Searchable;
import uk.co.mivotor.utils.utils.Translatable;

public class SearchableTreeView<T extends Searchable & Translatable> {

    private final TreeView<T> treeView;

    /**
     * Holds the complete, unfiltered tree; it is never attached to the view.
     */
    private final TreeItem<T> itemsRoot;
    /**
     * The only root the view shows; its children are replaced on every refresh.
     */
    private final TreeItem<T> filteredRoot;

    /**
     * Null makes every item match, because each test in addMatchingItems short-circuits on null.
     */
    private Predicate<T> searchFilter = null;

    public SearchableTreeView(Supplier<T> rootSupplier) {
        this.treeView = new TreeView<>();
        // The root is hidden, so each child of filteredRoot appears as a top-level row.
        this.treeView.setShowRoot(false);
        itemsRoot = createItem(rootSupplier);
        // The supplier is called once per root, so the two roots need not share a value.
        filteredRoot = createItem(rootSupplier);
        treeView.setRoot(filteredRoot);
    }

    public void setItems(final List<TreeItem<T>> children) {
        // Re-filtering right away makes the view reflect the new items under the current search.
        itemsRoot.getChildren().setAll(children);
        refreshFilter();
    }

    /**
     * Returns every node of the displayed tree in pre-order, excluding the hidden root.
     */
    public List<TreeItem<T>> getFilteredTreeItems() {
        final List<TreeItem<T>> ret = new ArrayList<>();
        collectDescendants(ret, filteredRoot);
        return ret;
    }

    private void refreshFilter() {
        // The selection is captured before setAll, because replacing the children can drop the
        // selected item from the view.
        final TreeItem<T> selectedValue = treeView.getSelectionModel().getSelectedItem();
        filteredRoot.getChildren().setAll(filterItems(itemsRoot.getChildren()));
        if (selectedValue != null) {
            TreeItem<T> selectedTreeItem = getFilteredTreeItems().stream().filter(treeItem -> {
                // Values are compared by identity, so an equal but distinct object does not count
                // as the same selection.
                if (treeItem.getValue() == selectedValue.getValue()) {
                    return true;
                }
                return false;
            }).findAny().orElse(null);

            if (selectedTreeItem == null) {
                // If the old value was filtered out, the first visible row is selected; if nothing
                // was selected, the selection is left untouched.
                treeView.getSelectionModel().selectFirst();
            } else {
                treeView.getSelectionModel().select(selectedTreeItem);
            }
        }
    }

    private List<TreeItem<T>> filterItems(ObservableList<TreeItem<T>> roots) {
        final List<TreeItem<T>> ret = new ArrayList<>();
        for (final TreeItem<T> root : roots) {
            // A fresh map for each top-level branch, keyed by value: nodes in one branch with
            // equal values share one filtered item.
            final HashMap<T, TreeItem<T>> tItemMap = new HashMap<>();
            for (final TreeItem<T> leaf : getLeaves(root)) {
                addMatchingItems(tItemMap, leaf);
            }
            // Null means the branch root's value never reached the map, because no leaf in the
            // branch matched, so the whole branch is dropped.
            final TreeItem<T> item = buildFilteredItem(root, tItemMap);
            if (item != null) {
                ret.add(item);
            }
        }
        return ret;
    }

    private static <T> TreeItem<T> createItem(Supplier<T> itemSupplier) {
        return new TreeItem<>(itemSupplier.get());
    }

    private List<TreeItem<T>> getLeaves(TreeItem<T> root) {
        final List<TreeItem<T>> ret = new ArrayList<>();
        // A childless node counts as a leaf, including a top-level item with no children.
        if (root.isLeaf()) {
            ret.add(root);
        } else {
            for (final TreeItem<T> child : root.getChildren()) {
                ret.addAll(getLeaves(child));
            }
        }
        return ret;
    }

    private static <T> void collectDescendants(List<TreeItem<T>> recipeItems, TreeItem<T> root) {
        for (final TreeItem<T> child : root.getChildren()) {
            recipeItems.add(child);
            collectDescendants(recipeItems, child);
        }
    }

    private void addMatchingItems(HashMap<T, TreeItem<T>> newItems, TreeItem<T> item) {
        // Example: a leaf "M4" fails a search for "screw", but its parent "Screws" passes, so the
        // loop below selects the leaf along with its ancestors.
        boolean select = searchFilter == null || searchFilter.test(item.getValue());
        final List<TreeItem<T>> ancestors = getAncestors(item);

        if (!select) {
            //Check in ancestors
            for (final TreeItem<T> ancestor : ancestors) {
                select |= searchFilter == null || searchFilter.test(ancestor.getValue());
            }
        }

        if (select) {
            // Only leaves and their ancestor chains enter the map, so an inner node is shown only
            // when some leaf beneath it is kept.
            newItems.computeIfAbsent(item.getValue(), t -> new TreeItem<>(item.getValue()));
            for (final TreeItem<T> ancestor : ancestors) {
                newItems.computeIfAbsent(ancestor.getValue(), t -> {
                    TreeItem<T> ret = new TreeItem<>(ancestor.getValue());
                    // The copy starts with the original's expansion state, and the listener pushes
                    // later toggles back, so a refilter preserves what the user opened. Leaves get
                    // no listener.
                    ret.setExpanded(ancestor.isExpanded());
                    ret.expandedProperty().addListener((observable, oldValue, newValue) -> ancestor.setExpanded(newValue));
                    return ret;
                });
            }
        }
    }

    // Ancestors of the item, excluding the topmost (hidden) root
    private static <T> List<TreeItem<T>> getAncestors(TreeItem<T> item) {
        final List<TreeItem<T>> ret = new ArrayList<>();
        TreeItem<T> parent = item;
        while ((parent = parent.getParent()) != null) {
            ret.add(parent);
        }
        // The last entry is the top root; the item must have at least one parent or this remove
        // throws IndexOutOfBoundsException.
        ret.remove(ret.size() - 1);
        return ret;
    }

    /**
     * Recurses in original child order. A child whose value is absent returns null, and its
     * subtree is skipped.
     */
    private TreeItem<T> buildFilteredItem(TreeItem<T> realItem, Map<T, TreeItem<T>> newItems) {
        final TreeItem<T> newNode = newItems.get(realItem.getValue());
        if (newNode != null) {
            for (final TreeItem<T> child : realItem.getChildren()) {
                final TreeItem<T> newChild = buildFilteredItem(child, newItems);
                if (newChild != null) {
                    newNode.getChildren().add(newChild);
                }
            }
        }
        return newNode;
    }

    public void setSearch(String search) {
        searchFilter = realItem -> {
            // Pattern.quote makes regex characters literal, (?i) ignores case, and the surrounding
            // .* turns matches into a substring test: "a.b" matches "XA.BY" but not "aXb".
            final String pattern = "(?i).*" + Pattern.quote(search) + ".*";
            // A null value or a blank search passes everything; otherwise either the localized
            // name or the item's own searchMatches can accept it.
            return realItem == null || search.isBlank() || realItem.getLocalizedName().matches(pattern) || realItem.searchMatches(search);
        };
        refreshFilter();
    }

    public Node getNode() {
        return treeView;
    }

    public void refresh() {
        treeView.refresh();
    }

    public void setId(String id) {
        treeView.setId(id);
    }

    public void setMinWidth(double minWidth) {
        treeView.setMinWidth(minWidth);
    }

    public void setMaxWidth(double maxWidth) {
        treeView.setMaxWidth(maxWidth);
    }

    public void setCellFactory(Callback<TreeView<T>, TreeCell<T>> callback) {
        treeView.setCellFactory(callback);
    }

    public MultipleSelectionModel<TreeItem<T>> getSelectionModel() {
        return treeView.getSelectionModel();
    }

    public void requestFocus() {
        treeView.requestFocus();
    }

    public void scrollTo(int index) {
        treeView.scrollTo(index);
    }
}
