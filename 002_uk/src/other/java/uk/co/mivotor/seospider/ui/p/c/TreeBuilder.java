/*
 * Builds a tree of TreeRow items from UrlData records under a fixed root. Each record's key,
 * getPathKey by default, is split into path segments, and one node is created or reused per
 * segment. Every node on a record's path gains a count and notifies its own RowListener, which
 * comes from the supplier. remove walks the same path upward, lowering counts and pruning nodes
 * left with no record and no children. rowCount is records added minus those removed, while
 * rowCountProperty holds the deepest segment index seen.
 */
package uk.co.mivotor.seospider.ui.p.c;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.Q.PathSplitter;
import uk.co.mivotor.seospider.data.UrlData;

public final class TreeBuilder {
  private final TreeItem<TreeRow> root;
  private final Supplier<RowListener> listenerSupplier;
  private int autoExpandDepth;
  private int rowCount;
  private final IntegerProperty rowCountProperty = new SimpleIntegerProperty();
  private Function<UrlData, String> keyFunction = TreeBuilder::defaultKey;

  public TreeBuilder(final Supplier<RowListener> listenerSupplier, final int autoExpandDepth) {
    root = TreeRow.create(null, "Root", -1, 0, listenerSupplier.get());
    this.listenerSupplier = listenerSupplier;
    this.autoExpandDepth = autoExpandDepth;
  }

  public final void add(final UrlData data) {
    final List<String> parts = PathSplitter.split(keyFunction.apply(data));
    // Keeps the largest segment index seen: a key splitting into [a, b, c] raises it to at least
    // 2.
    rowCountProperty.set(Math.max(rowCountProperty.get(), parts.size() - 1));
    TreeItem parent = root;
    for (int i = 0; i < parts.size(); ++i) {
      final String part = parts.get(i);
      final boolean lastPart = i == parts.size() - 1;
      TreeItem<TreeRow> item;
      // Records sharing a prefix share nodes; a new node gets the record only for the last
      // segment, so intermediate nodes hold none.
      if ((item = ((TreeRow) parent.getValue()).getChild(part)) == null) {
        item = TreeRow.create(lastPart ? data : null, part, i, 0, listenerSupplier.get());
        ((TreeRow) parent.getValue()).addChild(item);
        // For a top-level node the parent is the root, which isExpandedPath accepts without
        // checking; with depth 5, as TreeTableLoader passes, levels 0 to 4 can auto-expand.
        if (isExpandedPath(parent) && ((TreeRow) item.getValue()).getLevel() < autoExpandDepth) {
          item.setExpanded(true);
        }
      } else if (lastPart) {
        ((TreeRow) item.getValue()).setRecord(data);
      }
      final TreeRow row = (TreeRow) item.getValue();
      // Every node on the path gains one count, including the last.
      row.setCount(row.getCount() + 1);
      row.getListener().onAdded(data);
      parent = item;
    }
    ++rowCount;
  }

  /**
   * Whether the item and all of its ancestors below the root are expanded.
   */
  private boolean isExpandedPath(final TreeItem item) {
    // Stops at the root, so the root's own expanded state is never checked.
    for (TreeItem current = item; current != root; current = current.getParent()) {
      if (!current.isExpanded()) {
        return false;
      }
    }
    return true;
  }

  public final void remove(final UrlData data) {
    final List<String> parts = PathSplitter.split(keyFunction.apply(data));
    TreeItem found;
    // An unknown path, or a node holding no record, is ignored, which makes removing an absent or
    // already removed row harmless.
    if ((found = TreeBuilder.findItem(root, parts)) == null
        || ((TreeRow) found.getValue()).getRecord() == null) {
      return;
    }
    // Walks from the last segment back to the first, moving found to its parent each step, so
    // found always sits at depth i.
    for (int i = parts.size() - 1; i >= 0; --i) {
      final TreeItem parentItem = found.getParent();
      final boolean lastPart = i == parts.size() - 1;
      // Only the final node loses its record and its own count; each ancestor is decremented
      // through parentItem below.
      if (lastPart) {
        ((TreeRow) found.getValue()).setRecord((UrlData) null);
        ((TreeRow) found.getValue()).setCount(((TreeRow) found.getValue()).getCount() - 1);
      }
      final RowListener listener = ((TreeRow) found.getValue()).getListener();
      final String part = parts.get(i);
      listener.onRemoved(data);
      // A node is pruned only when it has no children and no record, so nodes still leading to
      // other records stay.
      if (found.getChildren().isEmpty() && ((TreeRow) found.getValue()).getRecord() == null) {
        ((TreeRow) parentItem.getValue()).removeChild(found);
      }
      ((TreeRow) parentItem.getValue()).setCount(((TreeRow) parentItem.getValue()).getCount() - 1);
      found = parentItem;
    }
    --rowCount;
  }

  /**
   * Keeps the root and drops all its descendants without notifying their listeners.
   */
  public final void clear() {
    this.rowCount = 0;
    this.root.getChildren().clear();
    this.rowCountProperty.set(0);
  }

  public final int getRowCount() {
    return this.rowCount;
  }

  public final IntegerProperty rowCountProperty() {
    return this.rowCountProperty;
  }

  public final TreeItem<TreeRow> getRoot() {
    return root;
  }

  public final void setAutoExpandDepth(final int autoExpandDepth) {
    this.autoExpandDepth = autoExpandDepth;
  }

  /**
   * remove splits keys with the current function, so changing it after rows are added changes
   * which node remove finds.
   */
  public final void setKeyFunction(final Function<UrlData, String> keyFunction) {
    this.keyFunction = keyFunction;
  }

  /**
   * Follows one child per segment; it returns null as soon as a segment is missing, and returns
   * search itself for an empty list.
   */
  public static TreeItem<TreeRow> findItem(TreeItem<TreeRow> search, final List<String> parts) {
    int i = 0;
    while (search != null && i != parts.size()) {
      search = ((TreeRow) search.getValue()).getChild(parts.get(i++));
    }
    return search;
  }

  private static String defaultKey(final UrlData data) {
    return data.getPathKey();
  }
}
