/*
 * Expands or collapses a tree item and its descendants in batches on the JavaFX application
 * thread, behind a progress dialog that closes after the last batch. Each operation first collects
 * the item and every descendant that has children into a stack, then runs one batch of up to
 * BATCH_SIZE nodes per Platform.runLater, with each batch scheduling the next. Expansion opens
 * only nodes whose TreeValue level is below a limit: expandAll uses 20, and expandToLevel uses the
 * given level and records it for getLevel.
 */
package uk.co.mivotor.seospider.ui.p.c;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;
import javafx.stage.Window;

import seo.spider.ui.TreeValue;

import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.V.c.h.ProgressDialog;
import uk.co.mivotor.utils.q.Completion;
import uk.co.mivotor.utils.utils.ProgressUpdate;

public final class ExpansionHelper<T extends TreeValue> {
  private static final String EXPAND_MESSAGE = Messages.get("treetable.progress.expand");
  private static final String COLLAPSE_MESSAGE = Messages.get("treetable.progress.collapse");
  private static final int BATCH_SIZE = 250;
  private final Supplier<Window> windowSupplier;
  /**
   * Set by the constructor and by expandToLevel; expandAll leaves it unchanged.
   */
  private int level = 2;

  public ExpansionHelper(final Supplier<Window> windowSupplier, final int level) {
    this.windowSupplier = windowSupplier;
    this.level = level;
  }

  public final void expandAll(final TreeItem<T> treeItem, final Completion callback) {
    final ProgressDialog dialog = new ProgressDialog(windowSupplier.get(), Messages.get("treetable.progress.expandall.title"));
    dialog.setProgress(new ProgressUpdate(0.0, EXPAND_MESSAGE));
    final Deque<TreeItem<T>> items = new ArrayDeque<>();
    collect(treeItem, items);
    // The first batch is deferred through runLater, so no node changes during this call.
    Platform.runLater(() -> expandStep(items, dialog, items.size(), 20, callback));
  }

  public final void collapseAll(final TreeItem<T> treeItem) {
    final ProgressDialog dialog = new ProgressDialog(windowSupplier.get(), Messages.get("treetable.progress.collapseall.title"));
    dialog.setProgress(new ProgressUpdate(0.0, COLLAPSE_MESSAGE));
    final Deque<TreeItem<T>> items = new ArrayDeque<>();
    collect(treeItem, items);
    Platform.runLater(() -> collapseStep(items, dialog, items.size()));
  }

  public final void expandToLevel(final TreeItem<T> treeItem, final int level, final Completion callback) {
    this.level = level;
    final ProgressDialog dialog = new ProgressDialog(windowSupplier.get(), Messages.get("treetable.progress.expandtolevel.title"));
    dialog.setProgress(new ProgressUpdate(0.0, EXPAND_MESSAGE));
    final Deque<TreeItem<T>> items = new ArrayDeque<>();
    collect(treeItem, items);
    Platform.runLater(() -> expandStep(items, dialog, items.size(), level, callback));
  }

  public final int getLevel() {
    return level;
  }

  private void collect(final TreeItem<T> treeItem, final Deque<TreeItem<T>> itemList) {
    for (int i = 0; i < treeItem.getChildren().size(); ++i) {
      final TreeItem<T> child = (TreeItem<T>) treeItem.getChildren().get(i);
      if (!child.getChildren().isEmpty()) {
        collect(child, itemList);
      }
    }
    // Each item is pushed after all its descendants, so popping returns the given item first and
    // every parent before its children; leaf children are never collected.
    itemList.push(treeItem);
  }

  private void expandStep(final Deque<TreeItem<T>> itemList, final ProgressDialog dialog, final int count, final int level, final Completion callback) {
    // With 600 items, the batches pop 250, 250 and then 100, and progress reads 250/600 ≈ 0.42,
    // then 500/600 ≈ 0.83, before the dialog closes.
    final int n = Math.min(BATCH_SIZE, itemList.size());
    for (int i = 0; i < n; ++i) {
      final TreeItem item = itemList.pop();
      // A node opens when its level is below the limit and closes otherwise, so a level-3 node
      // opens under limit 4 but closes under limit 3.
      item.setExpanded(((TreeValue) item.getValue()).getLevel() < level);
    }
    // The completion callback fires once, after the final batch has closed the dialog.
    if (itemList.isEmpty()) {
      dialog.close();
      callback.call();
      return;
    }
    // count is at least 1 because collect always pushes the given item, so this never divides by
    // zero.
    dialog.update(new ProgressUpdate((count - itemList.size()) / (float) count, EXPAND_MESSAGE));
    Platform.runLater(() -> expandStep(itemList, dialog, count, level, callback));
  }

  private void collapseStep(final Deque<TreeItem<T>> itemList, final ProgressDialog dialog, final int count) {
    final int n = Math.min(BATCH_SIZE, itemList.size());
    for (int i = 0; i < n; ++i) {
      itemList.pop().setExpanded(false);
    }
    if (itemList.isEmpty()) {
      dialog.close();
      return;
    }
    dialog.update(new ProgressUpdate((count - itemList.size()) / (float) count, COLLAPSE_MESSAGE));
    Platform.runLater(() -> collapseStep(itemList, dialog, count));
  }
}
