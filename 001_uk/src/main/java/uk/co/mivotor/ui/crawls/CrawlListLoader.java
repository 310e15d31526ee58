package uk.co.mivotor.ui.crawls;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.project.DbProjectPath;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.Task2;
import uk.co.mivotor.utils.utils.Task2Runnable;

/**
 * Load the crawl list asynchronously.
 */
final class CrawlListLoader {

    private final Executor executor;
    private CrawlTable view;
    private final Consumer<Float> progressListener;
    private final Action onFinished;
    private final ExpandNodesOption owner;
    private Task2 currentTask;
    private long totalSize;

    /**
     * @see ExpandNodesOption
     */
    CrawlListLoader(final CrawlTable view, final ExpandNodesOption expandNodesOption, final Consumer<Float> progressListener, final Action onFinished) {
        this.view = Objects.requireNonNull(view);
        // A single worker thread means load tasks run one after another in submission order.
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Crawls Dialog Loader"));
        this.currentTask = null;
        this.totalSize = 0L;
        this.owner = expandNodesOption;
        this.progressListener = progressListener;
        this.onFinished = onFinished;
    }

    /**
     * Clear the view and run the load task on a background thread.
     */
    final void load(final String searchText, final Set<CrawlModeFilter2> modeFilter, final CrawlFilter crawlFilter) {
        // The table stays hidden until showResults makes it visible again, so partial results are
        // never shown.
        view.treeTable.setVisible(false);
        view.treeTable.getRoot().getChildren().clear();
        totalSize = 0L;

        // With the "all" filter, every stored project name is looked up up front; a non-empty
        // search text keeps only an exact case-insensitive name match.
        if (crawlFilter.isAll()) {
            view.crawlStore.getProjectPaths().stream()
                    .map(DbProjectPath::getName)
                    .filter(name -> {
                        if (!searchText.isEmpty() && !name.equalsIgnoreCase(searchText)) {
                            return false;
                        }
                        return true;
                    }).forEach(view::findItem);
        }

        // The task is remembered so cancel() can stop it; a newer load replaces the reference
        // without cancelling the older task.
        currentTask = new CrawlListTask(view, this, searchText, modeFilter, crawlFilter);
        executor.execute(new Task2Runnable(currentTask));
    }

    /**
     * Stop the load if necessary.
     */
    final void cancel() {
        if (currentTask != null) {
            currentTask.onCancel();
            currentTask = null;
        }
    }

    /**
     * Adds a tree item wrapping the row data to the view,
     * and increments the total size.
     * @param crawlTableNodeData to add.
     * @see CrawlTable#addItem(TreeItem)
     */
    void addRow(final CrawlTableNodeData crawlTableNodeData) {
        // The size is accumulated before the row is added and is passed to the crawl actions when
        // results are shown.
        totalSize += crawlTableNodeData.getProjectSize();
        view.addItem(new TreeItem<>(crawlTableNodeData));
    }

    void reportProgress(final float factor) {
        progressListener.accept(factor);
    }

    /**
     * Set the model, make visible, and expand the nodes specified by {@link ExpandNodesOption}.
     * @param crawlSelection final model which the user is able to manipulate.
     */
    void showResults(final CrawlSelection crawlSelection) {
        view.model = crawlSelection;
        // The sort order is reset to the modified column alone before sorting, so the table always
        // ends up ordered by that column.
        view.treeTable.getSortOrder().clear();
        view.treeTable.getSortOrder().add(view.modifiedColumn);
        view.crawlActions.setTotalSize(totalSize);
        onFinished.call();
        // Expansion happens after onFinished and before sorting and showing the table.
        view.setExpandedRecursive(view.treeTable.getRoot(), owner);
        view.treeTable.sort();
        view.treeTable.setVisible(true);

        view.treeTable.requestFocus();
    }
}
