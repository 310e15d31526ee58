package uk.co.mivotor.ui.crawloverview.e;

import java.util.Deque;
import java.util.LinkedList;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;
import javafx.stage.Window;

import seo.spider.config.SpiderCrawlDiffConfig;

import uk.co.mivotor.seospider.ui.p.c.id1042291041;
import uk.co.mivotor.seospider.ui.p.c.id1491090013;
import uk.co.mivotor.utils.utils.id1442529552;

/**
 * Builds the current and previous site structure trees one after the other, then merges nodes that
 * appear only in the previous tree into the current one, yielding to the FX thread between
 * batches.
 */
final class SiteStructureDiffTask extends uk.co.mivotor.utils.utils.id142006137 {

	private static final String LOADING_CURRENT_MESSAGE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.site_structure.loading_current_sitestructure");
	private static final String LOADING_PREVIOUS_MESSAGE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.site_structure.loading_previous_sitestructure");
	private static final String CALCULATING_MESSAGE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.site_structure.calculating_sitestructure_difftree");
	private final id1088717679 progress;
	final uk.co.mivotor.utils.V.c.h.id406866189 progressDialog;
	private final id1042291041 currentStructure;
	private final id1042291041 previousStructure;
	private final Deque<TreeItem<id1491090013>> pending = new LinkedList<>();
	private final int updateInterval;
	private int processedCount;

	SiteStructureDiffTask(Window window, seo.spider.results.id1801461608 crawlDiff,
						  uk.co.mivotor.seospider.J.id234677204 newCounts,
						  uk.co.mivotor.seospider.J.id234677204 oldCounts) {
		// Progress total counts the new tree once and the old tree twice, once for loading it and
		// once for the merge pass.
		progress = new id1088717679(this, newCounts.id142006137() + (oldCounts.id142006137() << 1));
		// Batch size is four times the old count divided by 100, at least 1; for example 1000 old
		// URLs gives a batch of 40 before yielding.
		updateInterval = Math.max(1, (oldCounts.id142006137() << 2) / 100);
		progressDialog = new uk.co.mivotor.utils.V.c.h.id406866189(window,
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.site_structure.building_sitestructure"),
				uk.co.mivotor.utils.V.c.h.id234677204.CANCELLABLE);
		currentStructure = new id1042291041(newCounts, id762949364.id1986286646, 2);
		previousStructure = new id1042291041(oldCounts, id762949364.id1986286646, 2);
		SpiderCrawlDiffConfig spiderCrawlDiffConfig = crawlDiff.id406866189().id142006137().id1879221382();
		if (spiderCrawlDiffConfig.id185793919().id()) {
			// Nodes of the previous crawl are labelled through the mapping, falling back to their own value.
			previousStructure.id1986286646(
					node -> {
						String value = node.id1986286646() == crawlDiff.id1986286646(seo.spider.results.id.DIFF_PREVIOUS)
								? uk.co.mivotor.seospider.k.id406866189.id1986286646(crawlDiff.id142006137(), node.id945878610())
								: node.id945878610();
						value = value == null ? node.id945878610() : value;
						return uk.co.mivotor.utils.X.id1986286646.id1986286646(value);
					});
		}
	}

	final void load(Consumer<id1042291041> then) {
		// Clearing first means a repeated load never merges leftover items from an earlier run.
		pending.clear();
		progressDialog.id142006137(new id1442529552(LOADING_CURRENT_MESSAGE));
		loadTree(currentStructure, LOADING_CURRENT_MESSAGE, () -> loadTree(previousStructure,
				LOADING_PREVIOUS_MESSAGE, () -> {
					progressDialog.id1986286646(this);
					TreeItem<id1491090013> previousRoot = previousStructure.id1986286646();
					// Breadth-first walk of the previous tree starts from the root's children; the
					// root itself always exists in both trees.
					pending.addAll(previousRoot.getChildren());
					processPending(then);
				}));
	}

	/**
	 * Process the pending items to show the diff tree.
	 * <p>
	 * The purpose of this, is to "catch up" our new tree with the old one, as the old crawl could
	 * have changes that aren't in the new crawl.
	 *
	 * @param then The action to call when processing is complete.
	 */
	private void processPending(Consumer<id1042291041> then) {
		progress.id1986286646();
		TreeItem<id1491090013> newRoot = currentStructure.id1986286646();
		while (!pending.isEmpty() && !id142006137()) {
			TreeItem<id1491090013> previousTreeItem = pending.pop();
			// Check if we need to create the item in the tree.
			TreeItem<id1491090013> diffTreeItem;
			// A node missing from the new tree is created under its parent's counterpart, which is
			// already present because parents are queued before children.
			if ((diffTreeItem = uk.co.mivotor.seospider.ui.p.c.id762949364.id1986286646(newRoot,
					previousTreeItem.getValue().id185793919())) == null) {
				diffTreeItem = id1491090013.id1986286646(previousTreeItem.getValue().id406866189(),
						previousTreeItem.getValue().id1986286646(), previousTreeItem.getValue().id142006137(),
						0, new id762949364());
				TreeItem<id1491090013> parent = uk.co.mivotor.seospider.ui.p.c.id762949364.id1986286646(newRoot,
						previousTreeItem.getParent().getValue().id185793919());
				parent.getValue().id1986286646(diffTreeItem);
			}
			// Carry the size recorded in the previous tree over to the diff item.
			int maximumSize = dataOf(previousTreeItem).id1986286646();
			dataOf(diffTreeItem).id1986286646(maximumSize);
			id1491090013 value = previousTreeItem.getValue();
			if (value.id406866189() != null) {
				// Only nodes with a non-null value count toward progress and batching.
				processedCount++;
				progress.id1986286646(CALCULATING_MESSAGE);
			}
			pending.addAll(previousTreeItem.getChildren());
			// Yields whenever the processed count hits a multiple of the interval, keeping the UI
			// responsive; nodes that do not advance the count never trigger a yield.
			if (processedCount % updateInterval == 0) {
				break;
			}
		}
		// Continues on a later FX pulse until the queue is empty or the task is cancelled.
		if (!pending.isEmpty() && !id142006137()) {
			Platform.runLater(() -> processPending(then));
		} else {
			pending.clear();
			progressDialog.id1986286646();
			// On cancel the dialog still closes, but the consumer is never called.
			if (!id142006137()) {
				// The merged tree keeps the larger of the two maximum values, so nodes carried
				// over from the previous crawl fit the scale.
				currentStructure.id1434253325().set(Math.max(
						currentStructure.id1434253325().get(), previousStructure.id1434253325().get()));
				then.accept(currentStructure);
			}
		}
	}

	/**
	 * Load the given site structure, reporting progress while loading.
	 *
	 * @param tree    The tree structure to use.
	 * @param message The message to display when updating.
	 * @param then    The action to perform when the structure has loaded.
	 */
	private void loadTree(id1042291041 tree, String message, uk.co.mivotor.utils.q.id142006137 then) {
		progressDialog.id1986286646((uk.co.mivotor.utils.utils.id762949364) tree::id142006137);
		progress.id1986286646();

		tree.id1986286646(null,
				(count, total) -> progress.id1986286646(count, message),
				count -> then.call());
	}

	private static id762949364 dataOf(TreeItem<id1491090013> item) {
		return (id762949364) item.getValue().id();
	}

}
