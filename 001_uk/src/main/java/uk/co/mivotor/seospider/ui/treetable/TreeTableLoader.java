/*
 * Chooses between two tree controllers over the same URL list and shows the chosen tree in the
 * tree table. The primary controller holds the unfiltered tree and the secondary holds the tree
 * for the latest filtered query. A tree is built only when its root has no children, under a
 * cancellable progress dialog whose bar follows the controller's progress callback. Additions,
 * removals, clears and pending-work runs go to both controllers so that either one stays current.
 */
package uk.co.mivotor.seospider.ui.treetable;

import java.util.function.IntConsumer;

import javafx.scene.control.TreeTableView;
import javafx.stage.Window;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.query.EmptyQuery;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

public final class TreeTableLoader {
   private final TreeController primaryLoader;
   private final TreeController secondaryLoader;
   private final TreeTableView<TreeItemData> treeTable;
   private TreeController activeLoader;
   private static final String buildingMessage = Messages.translate("treetable.progress.building");
   private Window window;

   public TreeTableLoader(Window window, UrlListView source, TreeTableView<TreeItemData> treeTable) {
      this.window = window;
      this.primaryLoader = new TreeController(source, NoOpNodeStats.SUPPLIER, 5);
      this.secondaryLoader = new TreeController(source, NoOpNodeStats.SUPPLIER, 5);
      this.treeTable = treeTable;
      this.activeLoader = this.primaryLoader;
   }

   public final void loadTree(Query<AbstractLink> query, IntConsumer onComplete) {
      this.secondaryLoader.reset();
      // Unfiltered views reuse the primary tree, filtered ones are rebuilt in the secondary tree
      if (!(query instanceof EmptyQuery)) {
         this.activeLoader = this.secondaryLoader;
      } else {
         this.activeLoader = this.primaryLoader;
      }

      // The root is set before any building so the table shows the active tree right away.
      this.treeTable.setRoot(this.activeLoader.getRoot());
      // Only an empty root triggers building, so an unfiltered view built earlier is shown without
      // reloading, and onComplete is not called in that case.
      if (this.activeLoader.getRoot().getChildren().isEmpty()) {
         final ProgressDialog dialog = new ProgressDialog(window, buildingMessage, ProgressDialogOption.CANCELLABLE);
         // Cancelling the dialog cancels the active controller's load.
         dialog.setCancellable((Cancellable) this.activeLoader::cancel);
         dialog.show(new Progress(buildingMessage));
         this.activeLoader
            .reload(
               query.toPredicate(),
               (progress, total) -> dialog.updateProgress(new Progress(progress, total, buildingMessage)),
               (count) -> {
                  dialog.close();
                  // The root is read again after loading, and the resulting count is passed on to
                  // the caller.
                  this.treeTable.setRoot(this.activeLoader.getRoot());
                  onComplete.accept(count);
               }
            );
      }
   }

   public final void addItem(AbstractLink item) {
      this.primaryLoader.addData(item);
      this.secondaryLoader.addData(item);
   }

   public final void removeItem(AbstractLink link) {
      this.primaryLoader.removeData(link);
      this.secondaryLoader.removeData(link);
   }

   public final void clear() {
      this.primaryLoader.clearLater();
      this.secondaryLoader.clearLater();
   }

   public final int getCount() {
      // Reports the active controller's count, so the value follows whichever view, filtered or
      // unfiltered, is showing.
      return this.activeLoader.getUpdateCount();
   }

   public final void reset() {
      this.primaryLoader.runPending();
      this.secondaryLoader.runPending();
   }
}
