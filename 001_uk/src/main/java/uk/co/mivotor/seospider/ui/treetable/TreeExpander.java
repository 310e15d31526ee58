/*
 * Expands or collapses every non-leaf item under a tree item, plus that item, while showing a
 * progress dialog. It handles at most 250 items per Platform.runLater call so the UI stays
 * responsive. Each public method first collects the items into a stack. A batch method then pops
 * and updates items, updates the dialog and reschedules itself until the stack is empty. At that
 * point it closes the dialog and, when expanding, runs the completion action.
 */
package uk.co.mivotor.seospider.ui.treetable;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;
import javafx.stage.Window;

import seo.spider.ui.TreeNode;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.Progress;

public final class TreeExpander<T extends TreeNode> {
   private final Supplier<Window> windowSupplier;
   /**
    * Replaced by the constructor argument and by expandToLevel; getLevel reports the last cutoff
    * used.
    */
   private int level = 2;
   private static final String expandMessage = Messages.translate("treetable.progress.expand");
   private static final String collapseMessage = Messages.translate("treetable.progress.collapse");
   private static final int BATCH_SIZE = 250;

   public TreeExpander(Supplier<Window> windowSupplier, int level) {
      this.windowSupplier = windowSupplier;
      this.level = level;
   }

   public final void expandAll(TreeItem<T> item, Action onComplete) {
      ProgressDialog dialog = new ProgressDialog(this.windowSupplier.get(), Messages.translate("treetable.progress.expandall.title"));
      dialog.show(new Progress(0.0F, expandMessage));
      Deque<TreeItem<T>> items = new ArrayDeque();
      this.collectItems(item, items);
      Platform.runLater(() -> {
         // Expand all passes a fixed depth cutoff of 20, so only items at depth 20 or deeper stay
         // collapsed.
         this.expandBatch(items, dialog, items.size(), 20, onComplete);
      });
   }

   public final void collapseAll(TreeItem<T> item) {
      ProgressDialog dialog = new ProgressDialog(this.windowSupplier.get(), Messages.translate("treetable.progress.collapseall.title"));
      dialog.show(new Progress(0.0F, collapseMessage));
      Deque<TreeItem<T>> items = new ArrayDeque();
      this.collectItems(item, items);
      Platform.runLater(() -> {
         this.collapseBatch(items, dialog, items.size());
      });
   }

   /**
    * The cutoff is stored before building, so getLevel reflects it even while batches are still
    * running.
    */
   public final void expandToLevel(TreeItem<T> item, int levelCutoff, Action onComplete) {
      this.level = levelCutoff;
      ProgressDialog dialog = new ProgressDialog(this.windowSupplier.get(), Messages.translate("treetable.progress.expandtolevel.title"));
      dialog.show(new Progress(0.0F, expandMessage));
      Deque<TreeItem<T>> items = new ArrayDeque();
      this.collectItems(item, items);
      Platform.runLater(() -> {
         this.expandBatch(items, dialog, items.size(), levelCutoff, onComplete);
      });
   }

   public final int getLevel() {
      return this.level;
   }

   // Pushes the non-leaf descendants before their parent, so parents are popped first
   private void collectItems(TreeItem<T> item, Deque<TreeItem<T>> items) {
      for(int i = 0; i < item.getChildren().size(); ++i) {
         TreeItem<T> child = (TreeItem)item.getChildren().get(i);
         if (!child.getChildren().isEmpty()) {
            this.collectItems(child, items);
         }
      }

      // The starting item is always pushed, even with no children, so the stack is never empty
      // when the first batch runs.
      items.push(item);
   }

   private void expandBatch(Deque<TreeItem<T>> items, ProgressDialog dialog, int totalItems, int expandLevel, Action onComplete) {
      int batchSize = Math.min(BATCH_SIZE, items.size());

      for(int i = 0; i < batchSize; ++i) {
         TreeItem<T> item = (TreeItem)items.pop();
         // Depth below the cutoff expands and anything else collapses: with a cutoff of 2, depths
         // 0 and 1 open, while depth 2 and deeper close.
         item.setExpanded(((TreeNode)item.getValue()).getDepth() < expandLevel);
      }

      if (items.isEmpty()) {
         dialog.close();
         onComplete.call();
      } else {
         // Fraction done so far: with 1000 items, 750 left after the first batch gives 0.25.
         dialog.updateProgress(new Progress((float)(totalItems - items.size()) / (float)totalItems, expandMessage));
         Platform.runLater(() -> {
            this.expandBatch(items, dialog, totalItems, expandLevel, onComplete);
         });
      }

   }

   private void collapseBatch(Deque<TreeItem<T>> items, ProgressDialog dialog, int totalItems) {
      int batchSize = Math.min(BATCH_SIZE, items.size());

      for(int i = 0; i < batchSize; ++i) {
         TreeItem<T> item = (TreeItem)items.pop();
         item.setExpanded(false);
      }

      // Collapsing has no completion action; finishing only closes the dialog.
      if (items.isEmpty()) {
         dialog.close();
      } else {
         dialog.updateProgress(new Progress((float)(totalItems - items.size()) / (float)totalItems, collapseMessage));
         Platform.runLater(() -> {
            this.collapseBatch(items, dialog, totalItems);
         });
      }

   }
}
