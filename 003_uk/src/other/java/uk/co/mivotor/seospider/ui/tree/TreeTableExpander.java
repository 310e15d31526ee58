package uk.co.mivotor.seospider.ui.tree;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;
import javafx.stage.Window;

import seo.spider.ui.LabeledCode;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Expands and collapses tree items in batches while showing a progress dialog.
 *
 * @param <T> the TreeItem type
 */
public final class TreeTableExpander<T extends LabeledCode> {

    private static final String expandMessage = Messages.get("treetable.progress.expand");
    private static final String collapseMessage = Messages.get("treetable.progress.collapse");

    /**
     * The number of items changed per pulse of the FX thread, so large trees don't freeze the UI
     * during one long pass.
     */
    private static final int BATCH_SIZE = 250;
    private final Supplier<Window> windowSupplier;
    /**
     * Holds the level last set through the constructor or expandToLevel; expandAll always uses
     * level 20 and leaves this unchanged.
     */
    private int expansionLevel = 2;

    public TreeTableExpander(Supplier<Window> windowSupplier, int expansionLevel) {
        this.windowSupplier = windowSupplier;
        this.expansionLevel = expansionLevel;
    }


    /**
     * Expands all items up to level 20.
     *
     * @param root     the root item {@link TreeItem}
     * @param callback the {@link VoidCallback} to call when the expansion has finished
     */
    public final void expandAll(final TreeItem<T> root, VoidCallback callback) {
        final ProgressDialog progressDialog = new ProgressDialog(windowSupplier.get(),
                Messages.get("treetable.progress.expandall.title"));
        progressDialog.show(new Progress(0.0, expandMessage));

        final Deque<TreeItem<T>> stackedToExpand = new ArrayDeque<>();
        collectItems(root, stackedToExpand);

        // Deferred so the progress dialog can appear before the first batch runs. The total is
        // fixed here and is used for every progress fraction.
        Platform.runLater(() -> expandBatch(stackedToExpand, progressDialog, stackedToExpand.size(), 20, callback));
    }

    /**
     * Collapses all levels in the tree.
     *
     * @param root the root item {@link TreeItem}
     */
    public final void collapseAll(TreeItem<T> root) {
        final ProgressDialog progressDialog = new ProgressDialog(windowSupplier.get(),
                Messages.get("treetable.progress.collapseall.title"));
        progressDialog.show(new Progress(0.0, collapseMessage));

        final Deque<TreeItem<T>> stackedToCollapse = new ArrayDeque<>();
        collectItems(root, stackedToCollapse);

        Platform.runLater(() -> collapseBatch(stackedToCollapse, progressDialog, stackedToCollapse.size()));
    }

    /**
     * Expands to a certain level in the tree.
     *
     * @param root     the root item {@link TreeItem}
     * @param level    the tree item level to expand to
     * @param callback the {@link VoidCallback} to call when the expansion has finished
     */
    public final void expandToLevel(TreeItem<T> root, int level, VoidCallback callback) {
        expansionLevel = level;

        final ProgressDialog progressDialog = new ProgressDialog(windowSupplier.get(),
                Messages.get("treetable.progress.expandtolevel.title"));
        progressDialog.show(new Progress(0.0, expandMessage));

        final Deque<TreeItem<T>> stackedToExpand = new ArrayDeque<>();
        collectItems(root, stackedToExpand);

        Platform.runLater(() -> expandBatch(stackedToExpand, progressDialog, stackedToExpand.size(), level, callback));
    }

    /**
     * Gets the currently expanded level.
     *
     * @return an int of the currently expanded level
     */
    public final int getExpansionLevel() {
        return expansionLevel;
    }

    /**
     * Collects the given TreeItem and all of its descendants that have children.
     *
     * @param root    the TreeItem
     * @param deque the LIFO queue
     */
    private void collectItems(TreeItem<T> root, final Deque<TreeItem<T>> deque) {
        // Leaves with no children are never collected, so each batch only touches items that can
        // show an expanded state.
        for (int i = 0; i < root.getChildren().size(); i++) {
            final TreeItem<T> child = root.getChildren().get(i);
            if (!child.getChildren().isEmpty()) {
                collectItems(child, deque);
            }
        }
        // The root is pushed after its descendants, so it sits on top of the stack and is popped
        // first. Parents are therefore handled before their children.
        deque.push(root);
    }

    /**
     * Expands a batch of TreeItems.
     *
     * @param stack            the LIFO queue
     * @param progressDialog the progress dialog
     * @param totalDirectories the total number of directories
     * @param level            the level being expanded
     * @param callback         the callback to be fired at the end of expansion
     */
    private void expandBatch(final Deque<TreeItem<T>> stack, final ProgressDialog progressDialog,
                             final int totalDirectories, int level, VoidCallback callback) {
        final int batchMax = Math.min(BATCH_SIZE, stack.size());

        for (int i = 0; i < batchMax; i++) {
            final TreeItem<T> treeItem = stack.pop();
            // Uses the item's code as its depth; the root is -1. For example, with level 2 the
            // items at depths -1, 0 and 1 are expanded and depth 2 is collapsed.
            treeItem.setExpanded(treeItem.getValue().getCode() < level);
        }

        // The stack always holds at least the root, so this is reached after a finite number of
        // batches. The callback only fires once everything has been processed.
        if (stack.isEmpty()) {
            progressDialog.close();
            callback.call();
            return;
        }

        // For example, with 1000 items and 250 left, the progress is 0.75.
        progressDialog.updateProgress(new Progress(
                (float) (totalDirectories - stack.size()) / totalDirectories, expandMessage));

        Platform.runLater(() -> expandBatch(stack, progressDialog, totalDirectories, level, callback));
    }

    /**
     * Collapses a batch of TreeItems.
     *
     * @param stack            the LIFO queue
     * @param progressDialog the progress dialog
     * @param totalDirectories the total number of directories
     */
    private void collapseBatch(final Deque<TreeItem<T>> stack, final ProgressDialog progressDialog, final int
            totalDirectories) {
        final int batchMax = Math.min(BATCH_SIZE, stack.size());

        for (int i = 0; i < batchMax; i++) {
            final TreeItem<T> treeItem = stack.pop();
            treeItem.setExpanded(false);
        }

        if (stack.isEmpty()) {
            progressDialog.close();
            return;
        }

        progressDialog.updateProgress(new Progress(
                (float) (totalDirectories - stack.size()) / totalDirectories, collapseMessage));

        Platform.runLater(() -> collapseBatch(stack, progressDialog, totalDirectories));
    }

}
