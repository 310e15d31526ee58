/*
 * Builds the crawl-comparison site-structure tree in three stages on one progress dialog: reload
 * the current tree, reload the previous tree, then merge. The merge walks the previous tree
 * breadth-first, copying each node's total onto the matching current node as its baseline and
 * creating current nodes for paths seen only in the previous crawl. It runs in batches rescheduled
 * with Platform.runLater, and stops when the loader is cancelled. When it finishes, the current
 * tree takes the larger max depth of the two trees and is handed to the callback.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.Deque;
import java.util.LinkedList;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;
import javafx.stage.Window;

import seo.spider.config.SpiderCrawlDiffConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.ui.treetable.TreeController;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.seospider.ui.treetable.TreeModel;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.urlops.UrlDisplay;
import uk.co.mivotor.utils.utils.AbstractCancellable;
import uk.co.mivotor.utils.utils.Progress;

final class SiteStructureLoader extends AbstractCancellable {

	private static final String LOADING_CURRENT = Messages.translate("crawldiff.site_structure.loading_current_sitestructure");
	private static final String LOADING_PREVIOUS = Messages.translate("crawldiff.site_structure.loading_previous_sitestructure");
	private static final String CALCULATING_DIFF_TREE = Messages.translate("crawldiff.site_structure.calculating_sitestructure_difftree");
	private final ProgressCounter walker;

	final ProgressDialog progress;
	private final TreeController currentTree;
	private final TreeController previousTree;
	private final Deque<TreeItem<TreeItemData>> pendingItems = new LinkedList<>();
	private final int batchSize;
	private int processedCount;

	SiteStructureLoader(final Window owner, final CrawlSessionResults sesReference, final UrlListView currentUrls, final UrlListView previousUrls) {
		// The progress total counts current URLs once and previous URLs twice; for example, 100
		// current and 50 previous give 200 steps.
		walker = new ProgressCounter(this, currentUrls.size() + (previousUrls.size() << 1));
		// Batch size is four times the previous URL count over 100, at least 1. For example, 50
		// previous URLs give 200 / 100 = 2, while 10 give 40 / 100 = 0, raised to 1.
		batchSize = Math.max(1, (previousUrls.size() << 2) / 100);

		progress = new ProgressDialog(owner, Messages.translate("crawldiff.site_structure.building_sitestructure"), ProgressDialogOption.CANCELLABLE);

		// Both trees use DepthCounter stats, which the nodeOf cast in processBatch depends on.
		currentTree = new TreeController(currentUrls, DepthCounter.FACTORY, 2);
		previousTree = new TreeController(previousUrls, DepthCounter.FACTORY, 2);

		// with URL rewriting on, previous crawl URLs are mapped before they are placed in the tree
		SpiderCrawlDiffConfig sesConfig = sesReference.getSpiderConfig().getPersistableState().getCrawlDiffConfig();
		if (sesConfig.getUrlRewritingConfig().isModified()) {
			this.previousTree.setPathExtractor(link -> {

				String str;
				// Only links owned by the previous crawl results are translated; a null
				// translation falls back to the raw URL.
				if (link.getOwner() == sesReference.getSession(DiffType.DIFF_PREVIOUS)) {
					str = DiffResolver.translate(sesReference.getResultsView(), link.getUrl());
				} else
					str = link.getUrl();

				if (str == null)
					str = link.getUrl();

				return UrlDisplay.toDisplayUrl(str);
			});
		}

	}

	final void load(final Consumer<TreeController> callback) {
		pendingItems.clear();
		progress.show(new Progress(LOADING_CURRENT));
		// Nested completion callbacks make the previous tree load only after the current one, and
		// start the merge only after both. Only the root's children are queued, not the root
		// itself.
		loadTree(currentTree, LOADING_CURRENT, () -> loadTree(previousTree, LOADING_PREVIOUS, () -> {
			progress.setCancellable(SiteStructureLoader.this);
			final TreeItem<TreeItemData> rootItem = previousTree.getRoot();
			pendingItems.addAll(rootItem.getChildren());
			processBatch(callback);
		}));
	}

	// Copies the totals of the previous tree onto the current tree, adding missing nodes,
	// and yields to the FX thread after each batch.
	private void processBatch(final Consumer<TreeController> callback) {
		walker.flushStage();
		final TreeItem<TreeItemData> rootItem = currentTree.getRoot();
		// Items are popped from the head and their children appended to the tail, so every parent
		// is merged before its children. That ordering lets the parent lookup for a newly created
		// node find it in the current tree.
		while (!pendingItems.isEmpty() && !isCancelled()) {
			final TreeItem<TreeItemData> previousItem = pendingItems.pop();
			TreeItem<TreeItemData> currentItem = TreeModel.findItem(rootItem, previousItem.getValue().getPath());
			if (currentItem == null) {
				// A path found only in the previous tree gets a new node with a fresh
				// DepthCounter, attached under the current node that matches its previous parent's
				// path.
				currentItem = TreeItemData.create(previousItem.getValue().getSpiderUrl(), previousItem.getValue().getName(), previousItem.getValue().getDepth(), 0, new DepthCounter());
				final TreeItem<TreeItemData> parent = TreeModel.findItem(rootItem, previousItem.getParent().getValue().getPath());
				parent.getValue().addChild(currentItem);
			}
			final int baseline = nodeOf(previousItem).getTotal();
			nodeOf(currentItem).setBaseline(baseline);

			final TreeItemData item = previousItem.getValue();
			// Only nodes that carry a spider URL advance processedCount and the progress walker.
			if (item.getSpiderUrl() != null) {
				processedCount++;
				walker.step(CALCULATING_DIFF_TREE);
			}

			pendingItems.addAll(previousItem.getChildren());
			// A batch ends whenever processedCount is a multiple of batchSize. Because nodes
			// without a URL leave the count unchanged, such a node also ends the batch when the
			// count already sits on a multiple, including 0 at the start.
			if ((processedCount % batchSize) == 0)
				break;
		}

		// The dialog closes whether the queue emptied or the run was cancelled, but the callback
		// runs only when not cancelled.
		if (pendingItems.isEmpty() == false && isCancelled() == false) {
			Platform.runLater(() -> processBatch(callback));
		} else {
			pendingItems.clear();
			progress.close();
			if (isCancelled() == false) {
				currentTree.maxDepthProperty().set(
						Math.max(
								currentTree.maxDepthProperty().get(),
								previousTree.maxDepthProperty().get()));
				callback.accept(currentTree);
			}
		}
	}

	private void loadTree(final TreeController tree, final String label, final Action callback) {
		progress.setCancellable(tree::cancel);
		walker.flushStage();
		// The count listener sizes the progress stage for this tree, and the last lambda runs
		// callback, which chains to the next stage.
		tree.reload(null, (count, host) -> walker.setStageCount(count, label), depth -> callback.call());
	}

	private static DepthCounter nodeOf(final TreeItem<TreeItemData> item) {
		return (DepthCounter) item.getValue().getStats();
	}

}
