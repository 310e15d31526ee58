/*
 * Fills the crawls tree table in the background. load hides and clears the table, adds a node for
 * each project whose name passes the filter, and submits a CrawlsLoadTask to a single-thread
 * executor. addItem adds crawl items and accumulates their total size, and reportProgress forwards
 * progress values to the listener. show then fixes the sort order, reports the total size, expands
 * nodes by the configured mode and makes the table visible again.
 */
package uk.co.mivotor.ui.crawls;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.project.ProjectPath;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.utils.Finishable;
import uk.co.mivotor.utils.utils.TaskRunnable;

final class CrawlsTableLoader
{
	private final ExpandMode item;
	private final Consumer<Float> progressListener;
	private final VoidCallback sortHandler;
	/**
	 * A single thread runs submitted loads one after another in submission order.
	 */
	private final Executor executor;
	/**
	 * Null when no load has started or after cancelLoad.
	 */
	private Finishable loadTask;
	private long totalSize;
	private CrawlTable view;

	CrawlsTableLoader(final CrawlTable view, final ExpandMode item, final Consumer<Float> progressListener, final VoidCallback sortHandler) {
		this.view = view;
		this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Crawls Dialog Loader"));
		this.loadTask = null;
		this.totalSize = 0L;
		this.item = item;
		this.progressListener = progressListener;
		this.sortHandler = sortHandler;
	}

	/**
	 * The filter s must not be null. It matches project names exactly, ignoring case: "shop" keeps
	 * "Shop" but not "Shop 2".
	 */
	final void load(final String s, final Set<ModeFilter> set) {
		// The table stays hidden until show makes it visible again.
		this.view.treeTable.setVisible(false);
		this.view.treeTable.getRoot().getChildren().clear();
		this.totalSize = 0L;
		// An empty filter keeps every project
		this.view.config.getPaths().stream()
			.map(ProjectPath::getName)
			.filter(props -> s.isEmpty() || props.equalsIgnoreCase(s))
			.forEach(this.view::findItemForPath);
		this.loadTask = new CrawlsLoadTask(this.view, this, s, set);
		this.executor.execute(new TaskRunnable(this.loadTask));
	}

	/**
	 * Safe to call repeatedly: the task is reset once and then its reference is dropped.
	 */
	final void cancelLoad() {
		if (this.loadTask != null) {
			this.loadTask.reset();
			this.loadTask = null;
		}
	}

	private void addItem(final CrawlItem crawlItem) {
		// Sizes add up across all added items; load() resets the total before each new load.
		this.totalSize += crawlItem.getSize();
		this.view.moveItem(new TreeItem<CrawlItem>(crawlItem));
	}

	private void reportProgress(final float n) {
		this.progressListener.accept(n);
	}

	final void show() {
		// The sort order is replaced by the modified column alone, and sortHandler runs before
		// nodes are expanded and the table is sorted.
		this.view.treeTable.getSortOrder().clear();
		this.view.treeTable.getSortOrder().add(this.view.modifiedColumn);
		this.view.controller.setTotalSize(this.totalSize);
		this.sortHandler.call();
		this.view.setExpandedRecursively(this.view.treeTable.getRoot(), this.item);
		this.view.treeTable.sort();
		this.view.treeTable.setVisible(true);
		this.view.treeTable.requestFocus();
	}
}
