package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.Deque;
import java.util.LinkedList;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;
import javafx.stage.Window;

import seo.spider.config.SpiderCrawlDiffConfig;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.seospider.ui.tree.TreeBuilder;
import uk.co.mivotor.seospider.ui.tree.TreeItemData;
import uk.co.mivotor.seospider.ui.tree.TreeTableController;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.V.c.progress.ProgressDialogOption;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.url2.UrlDisplay;
import uk.co.mivotor.utils.utils.CancelableTask;
import uk.co.mivotor.utils.utils.Progress;

final class SiteStructureDiffView extends CancelableTask {
    /** Message used to show we are loading the current crawl site structure. */
    private static final String LOADING_CURRENT_MESSAGE = Messages.get("crawldiff.site_structure.loading_current_sitestructure");

    /** Message used to show we are loading the previous crawl site structure. */
    private static final String LOADING_PREVIOUS_MESSAGE = Messages.get("crawldiff.site_structure.loading_previous_sitestructure");

    /** Message used during the site structuring diff calculation. */
    private static final String CALCULATING_MESSAGE = Messages.get("crawldiff.site_structure.calculating_sitestructure_difftree");

    /** The progress tracker used to show the progress for the site structure diff. */
    private final ProgressCounter treeBuilder;

    /** The progress dialog to use. */
    final ProgressDialog progressDialog;

    /** The tree table controller for the current crawl. */
    private final TreeTableController currentTree;

    /** The tree table controller for the previous crawl. */
    private final TreeTableController previousTree;

    /** Collection of items in the previous tree that still need to be integrated or compared. */
    private final Deque<TreeItem<TreeItemData>> pendingItems = new LinkedList<>();

    /** The number of pending items to process before updating the progress dialog. */
    private final int batchSize;

    /** The number of items that have been processed. This is used to update the progress dialog. */
    private int processedCount;

    /**
     * Constructs a site structure diff view based on the ScopedUrlsList from each crawl.
     *
     * @param parent       The parent window used for the progress dialog.
     * @param crawlResults The crawl results used for the crawl diff configuration and parity lookups.
     * @param current      The current crawl scoped urls list.
     * @param previous     The previous crawl scoped urls list.
     */
    SiteStructureDiffView(final Window parent, final ResultsManager crawlResults, final ScopedUrlList current, final ScopedUrlList previous) {
        // Progress total weights the previous crawl twice: once for loading it and once for
        // merging it into the current tree. Example: current 100, previous 50 gives 200 steps.
        treeBuilder = new ProgressCounter(this, current.size() + (previous.size() << 1));
        // Four percent of the previous crawl size, at least 1, so the merge yields to the FX
        // thread about 25 times. Example: previous 1000 gives a batch of 40.
        batchSize = Math.max(1, (previous.size() << 2) / 100);

        progressDialog = new ProgressDialog(parent, Messages.get("crawldiff.site_structure.building_sitestructure"),
                ProgressDialogOption.CANCELLABLE);

        currentTree = new TreeTableController(current, DiffCounter.FACTORY, 2);
        previousTree = new TreeTableController(previous, DiffCounter.FACTORY, 2);

        final SpiderCrawlDiffConfig diffConfig = crawlResults.getConfig().getCrawlDiff().getConfig();
        final boolean parity = diffConfig.getOptions().isEnabled();

        if (parity) {
            // For the previous crawl, paths are looked up through the parity mapping so that they line up with
            // the current crawl's addresses.
            previousTree.setPathExtractor(data -> {
                String path;

                // Only addresses belonging to the previous crawl go through the parity mapping;
                // addresses from any other results context are used as they are.
                if (data.getContext() == crawlResults.getResultsFor(CrawlStorageType.DIFF_PREVIOUS)) {
                    // Look up the mapped path for the previous crawl's address.
                    path = ParityUtils.lookupString(crawlResults.getElementView(), data.getAddress());
                } else {
                    path = data.getAddress();
                }

                // An address with no parity mapping falls back to its own address.
                if (path == null) {
                    path = data.getAddress();
                }

                return UrlDisplay.toDisplayUrl(path);
            });
        }
    }

    /**
     * Starts the loading process for both trees.
     *
     * @param onComplete The process to complete when the data has been completely loaded.
     */
    final void loadTree(final Consumer<TreeTableController> onComplete) {
        pendingItems.clear();

        // The progress dialog is shown before loading starts, and the two trees load in sequence,
        // previous only after current finishes, so the stage counts follow one another.
        progressDialog.show(new Progress(LOADING_CURRENT_MESSAGE));

        buildTree(currentTree, LOADING_CURRENT_MESSAGE, () -> {
            buildTree(previousTree, LOADING_PREVIOUS_MESSAGE, () -> {
                // Once both trees have been loaded, merge the previous tree into the current one.
                progressDialog.setCancellable(this);

                final TreeItem<TreeItemData> root = previousTree.getRoot();
                // Items are processed breadth first from the root's children, so a parent is
                // always merged into the current tree before its children are looked up.
                pendingItems.addAll(root.getChildren());
                processPending(onComplete);
            });
        });
    }

    /**
     * Process any of the remaining pending objects for the previous crawl.
     *
     * @param onComplete The process to complete when the data has been completely loaded.
     */
    private void processPending(final Consumer<TreeTableController> onComplete) {
        // Called again on every batch, so each resumption also completes a progress stage.
        treeBuilder.completeStage();

        final TreeItem<TreeItemData> current = currentTree.getRoot();

        while (!pendingItems.isEmpty() && !isCancelled()) {
            // Guaranteeing that any items under the root have their parent present in the current tree.
            final TreeItem<TreeItemData> previous = pendingItems.pop();

            // Find the value in the current tree.
            TreeItem<TreeItemData> currentValue = TreeBuilder.findItem(current, previous.getValue().getPathSegments());

            if (currentValue == null) {
                // This item is not present in the current tree, so it gets added.
                currentValue = TreeItemData.create(previous.getValue().getSpiderUrl(), previous.getValue().getPathComponent(),
                        previous.getValue().getChildIndex(), 0, new DiffCounter());

                // Find the parent and add the child.
                final TreeItem<TreeItemData> parentValue = TreeBuilder.findItem(current, previous.getParent().getValue().getPathSegments());
                parentValue.getValue().addChild(currentValue);
            }

            // The current tree item's baseline becomes the previous crawl's count for the same
            // path; items that exist only in the current tree keep a baseline of 0.
            final int baseline = getCounter(previous).getCount();
            getCounter(currentValue).setBaseline(baseline);

            if (previous.getValue().getSpiderUrl() != null) {
                // Only nodes with a URL count toward progress and batching; path-only nodes never
                // trigger the batch break.
                processedCount++;

                treeBuilder.increment(CALCULATING_MESSAGE);
            }

            pendingItems.addAll(previous.getChildren());

            // When no URL node was counted in this pass, processedCount is unchanged; if it is
            // still 0 (or still a multiple of batchSize) the loop breaks after one item and
            // reschedules.
            if (processedCount % batchSize == 0) {
                break;
            }
        }

        if (!pendingItems.isEmpty() && !isCancelled()) {
            // There are still more pending items to process, slap this up on the FX queue to get updated.
            Platform.runLater(() -> processPending(onComplete));
            return;
        }

        // When there are no pending items remaining, the process is complete. Close the progress dialog and
        // kick off the completion routine.
        pendingItems.clear();

        progressDialog.close();

        if (!isCancelled()) {
            // The merged tree may contain deeper previous-only paths, so the displayed depth is
            // the greater of the two trees' depths.
            final int depth = Math.max(currentTree.depthProperty().get(), previousTree.depthProperty().get());
            currentTree.depthProperty().set(depth);

            onComplete.accept(currentTree);
        }
    }

    /**
     * Build the tree using the controller and loading with the supplied callback.
     *
     * @param treeController The tree table controller to load.
     * @param message        The message to show while loading is processing.
     * @param callback       The callback to trigger when the loading task completes.
     */
    private void buildTree(final TreeTableController treeController, final String message, final VoidCallback callback) {
        progressDialog.setCancellable(treeController::cancel);

        treeBuilder.completeStage();
        // Reports each tree's total item count as the size of the current progress stage; the
        // callback runs once loading has finished.
        treeController.load(null, (t, u) -> treeBuilder.setStageCount(t.intValue(), message), i -> callback.call());
    }

    /**
     * Retrieve the DiffCounter from the tree item.
     *
     * @param item The item to retrieve from.
     * @return The counter for the site structure row.
     */
    private static DiffCounter getCounter(final TreeItem<TreeItemData> item) {
        // Assumes the tree items were built with DiffCounter.FACTORY or a new DiffCounter; any
        // other stats type throws ClassCastException.
        return (DiffCounter) item.getValue().getTreeNodeStats();
    }
}
