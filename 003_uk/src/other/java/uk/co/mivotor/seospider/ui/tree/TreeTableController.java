package uk.co.mivotor.seospider.ui.tree;

import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javafx.beans.property.IntegerProperty;
import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.utils.functions.ConstantPredicates;

/**
 * Builds and maintains the URL tree shown in the tree view.
 */
public final class TreeTableController {

    private final TreeBuilder builder;

    private final TreeLoadTask loader;

    /**
     * @see #load(Predicate, BiConsumer, IntConsumer)
     * @see #addUrl(AbstractCacheableData)
     */
    private Predicate<AbstractCacheableData> filter;

    /**
     * TreeTableView has been built and model is ready to accept items.
     * List changes are added to the this queue once the initial data load
     * has succeeded.
     */
    private PendingActionQueue pendingActions = null;

    /**
     * Constructor for {@link TreeTableController}.
     *
     * @param source            the {@link ScopedUrlList}
     * @param statsSupplier     the tree URL stats
     * @param maxAutoExpandLevel the maximum level that should be auto expanded to
     */
    public TreeTableController(final ScopedUrlList source,
                               final Supplier<TreeUrlListener> statsSupplier,
                               final int maxAutoExpandLevel) {
        builder = new TreeBuilder(statsSupplier, maxAutoExpandLevel);
        loader = new TreeLoadTask(source, builder);
    }

    /**
     * Gets the root item of this structure.
     *
     * @return a {@link TreeItem}
     */
    public final TreeItem<TreeItemData> getRoot() {
        return builder.getRoot();
    }

    /**
     * Load items into the tree
     *
     * @param isFiltered      a {@link Predicate} used to filter URLs from the tree
     * @param progressCallback receives progress updates
     * @param doneCallback     receives the number of URLs added to the tree once loading ends
     */
    public final void load(final Predicate<AbstractCacheableData> isFiltered,
                           final BiConsumer<Integer, Integer> progressCallback,
                           final IntConsumer doneCallback) {
        // Changes arriving while the load runs are dropped, because the queue only exists after a
        // successful load.
        pendingActions = null;
        builder.clear();
        // A null filter becomes accept-all, so filter.test in addUrl never receives a null filter.
        filter = Objects.requireNonNullElse(isFiltered, ConstantPredicates.alwaysTrue());
        loader.load(filter, progressCallback, (done) -> {
            if (done) {
                // The queue is only created on success; after a cancelled load, later add and
                // remove calls are ignored until the next load.
                pendingActions = new PendingActionQueue();
            }
            doneCallback.accept(builder.getAddedCount());
        });
    }

    /**
     * Cancel the data loading operation.
     */
    public final void cancel() {
        loader.cancel();
    }

    /**
     * Queues adding an item that passes the filter, once the initial load has completed.
     * Otherwise the item is ignored.
     *
     * @param spiderUrl the item that is been added
     */
    public final void addUrl(final AbstractCacheableData spiderUrl) {
        // The filter is applied when the item is queued, not when it runs, so filter changes after
        // this point don't affect it.
        if (pendingActions != null && filter.test(spiderUrl)) {
            pendingActions.enqueue(() -> builder.addUrl(spiderUrl));
        }
    }

    /**
     * Queues removing an item once the initial load has completed. Otherwise the item is ignored.
     *
     * @param spiderUrl the item that is been removed
     */
    public final void removeUrl(final AbstractCacheableData spiderUrl) {
        if (pendingActions != null) {
            pendingActions.enqueue(() -> builder.removeUrl(spiderUrl));
        }
    }

    /**
     * Queues clearing of the tree model once the initial load has completed.
     */
    public final void queueClear() {
        if (pendingActions != null) {
            pendingActions.enqueue(builder::clear);
        }
    }

    /**
     * Resets the tree.
     */
    public final void reset() {
        builder.clear();
        pendingActions = null;
    }

    /**
     * Returns <code>true</code> if the initial load has completed and changes are being queued.
     *
     * @return whether the pending operations queue is present.
     */
    public final boolean isLoading() {
        // This returns true after loading has finished, not while it is in progress.
        return pendingActions != null;
    }

    /**
     * Returns the number of URLs added to the tree.
     *
     * @return count
     */
    public final int getAddedCount() {
        return builder.getAddedCount();
    }

    /**
     * Gets the depth property.
     *
     * @return an {@link IntegerProperty}
     */
    public final IntegerProperty depthProperty() {
        return builder.depthProperty();
    }

    /**
     * Executes all pending operations.
     */
    public final void flushPending() {
        if (pendingActions != null) {
            // Actions run on the caller's thread, in the order they were queued.
            pendingActions.drain().forEach(Action::perform);
        }
    }

    /**
     * Sets the auto expansion level.
     *
     * @param maxAutoExpandLevel the maximum level that should be auto expanded to
     */
    public final void setMaxAutoExpandLevel(int maxAutoExpandLevel) {
        builder.setMaxAutoExpandLevel(maxAutoExpandLevel);
    }

    /**
     * Sets the URL's path extractor.
     *
     * @param pathExtractor the URL's path extractor
     */
    public final void setPathExtractor(final Function<AbstractCacheableData, String> pathExtractor) {
        builder.setPathExtractor(pathExtractor);
    }

}
