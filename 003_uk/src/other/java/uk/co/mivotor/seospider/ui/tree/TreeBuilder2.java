/*
 * Keeps two tree controllers over the same URL scope, one for the whole tree and one for query
 * results, and shows the controller that suits the current query in the given table. Added and
 * removed items go to both controllers so either one is current when shown; clear queues a clear
 * on both, and refresh flushes pending changes on both. populate resets the list controller and
 * picks a controller. If that controller's root has no children, populate loads it under a
 * cancellable progress dialog, sets the root again and reports the final value once loading ends.
 */
package uk.co.mivotor.seospider.ui.tree;

import java.util.function.IntConsumer;

import javafx.scene.control.TreeTableView;
import javafx.stage.Window;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.query.EmptyQuery;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.V.c.progress.ProgressDialogOption;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

public final class TreeBuilder2 {

    private static final String BUILDING_MESSAGE = Messages.get(
        "treetable.progress.building"
    );

    private final TreeTableController treeRoot;
    private final TreeTableController listRoot;
    private final TreeTableView<TreeItemData> treeTable;
    private TreeTableController currentRoot;
    private Window owner;


    public TreeBuilder2(Window owner, ScopedUrlList scope, TreeTableView<TreeItemData> treeTable) {
        this.owner = owner;
        this.treeRoot = new TreeTableController(scope,
                NoOpTreeListener.instanceSupplier
                , 5);
        this.listRoot = new TreeTableController(scope, NoOpTreeListener.instanceSupplier, 5);
        this.treeTable = treeTable;
        this.currentRoot = treeRoot;
    }

    public void populate(final Query<AbstractCacheableData> query,
            final IntConsumer consumer) {
        // The list controller is reset on every call, so each query rebuilds its results; the tree
        // controller keeps its children and is only loaded while it is empty.
        this.listRoot.reset();
        // An EmptyQuery selects the tree controller, and any other query selects the list
        // controller.
        if (!(query instanceof EmptyQuery)){
            this.currentRoot = listRoot;
        }else{
            this.currentRoot = treeRoot;
        }
        this.treeTable.setRoot(this.currentRoot.getRoot());
        // If the chosen root already has children, it is shown as it is and consumer is never
        // called.
        if (this.currentRoot.getRoot().getChildren().isEmpty()) {
            final ProgressDialog dialog = new ProgressDialog(
                    owner,
                    BUILDING_MESSAGE,
                    ProgressDialogOption.CANCELLABLE
            );
            // Cancelling the dialog cancels loading on the controller chosen above.
            dialog.setCancellable((Cancellable) this.currentRoot::cancel);
            dialog.show(new Progress(BUILDING_MESSAGE));
            this.currentRoot.load(query.toPredicate(),
                    (i, j) -> dialog.updateProgress2(
                            new Progress(i.intValue(), j.intValue(), BUILDING_MESSAGE)
                    ),
                    e -> {
                        dialog.close();
                        // The root is set again after loading, so the table shows the controller's
                        // root as it stands once loading has finished.
                        this.treeTable.setRoot(this.currentRoot.getRoot());
                        // The completion value is cast to int before it reaches the caller's
                        // consumer.
                        consumer.accept((int) e);
                    }
            );
        }

    }

    public void addItem(AbstractCacheableData item){
        this.treeRoot.addUrl(item);
        this.listRoot.addUrl(item);
    }

    public void removeItem(AbstractCacheableData item){
        this.treeRoot.removeUrl(item);
        this.listRoot.removeUrl(item);
    }

    public void clear(){
        this.treeRoot.queueClear();
        this.listRoot.queueClear();
    }

    public int getCount() {
        return currentRoot.getAddedCount();
    }

    public void refresh(){
        this.treeRoot.flushPending();
        this.listRoot.flushPending();
    }

}
