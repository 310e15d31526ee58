/*
 * Fills a TreeBuilder from a ScopedUrlList in batches of 100, adding only items that pass the
 * filter. load starts the first batch in the caller's thread, and each following batch is
 * scheduled with Platform.runLater so other UI events can run in between. loadIndex is the shared
 * cursor across batches. Before each batch the task checks for cancellation; if cancelled, it
 * clears the builder and passes false to the completion callback.
 */
package uk.co.mivotor.seospider.ui.tree;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.utils.utils.CancelableTask;

/**
 * Loads items into TreeView.
 */
public class TreeLoadTask extends CancelableTask {

    private static final Logger LOG = LogManager.getLogger(TreeLoadTask.class);

    /**
     * Number of URLs loaded per batch
     */
    private static final int BATCH_SIZE = 100;

    /**
     * Source list of URLs
     */
    private final ScopedUrlList source;

    /**
     * Tree builder
     */
    private final TreeBuilder treeBuilder;

    private StopWatch stopWatch;

    /**
     * Loading is in progress
     */
    private volatile boolean running = false;

    /**
     * Loading index
     */
    private int loadIndex = 0;

    /**
     * Stored so that batches run later from runLater can still report progress.
     */
    private BiConsumer<Integer, Integer> progressCallback;

    public TreeLoadTask(final ScopedUrlList source, final TreeBuilder treeBuilder) {
        this.source = source;
        this.treeBuilder = treeBuilder;
    }

    /**
     * Load whole list of data
     */
    public final void load(final Predicate<AbstractCacheableData> isFiltered,
                           final BiConsumer<Integer, Integer> progressCallback,
                           final Consumer<Boolean> completedCallback) {
        this.progressCallback = progressCallback;
        synchronized (source.getLock()) {
            // Only the root's children are cleared here, so the builder's added count and depth
            // stay as they are.
            treeBuilder.getRoot().getChildren().clear();
            if (source.size() > 0) {
                stopWatch = new StopWatch();
                stopWatch.start();
                running = true;
                loadNext(isFiltered, completedCallback);
            } else {
                // An empty source completes at once with true and never marks the task running.
                completedCallback.accept(true);
            }
        }
    }

    private void loadNext(final Predicate<AbstractCacheableData> isFiltered, final Consumer<Boolean> completedCallback) {

        if (!isCancelled()) {
            loadBatch(isFiltered, completedCallback);
        } else {
            reset();
            // Rewinding the cursor lets a later load start from the first item again.
            loadIndex = 0;
            treeBuilder.clear();
            completedCallback.accept(false);
        }
    }

    private void loadBatch(final Predicate<AbstractCacheableData> isFiltered, final Consumer<Boolean> completedCallback) {

        final int batchMax = loadIndex + BATCH_SIZE;

        // For example, with 250 items and loadIndex 200, batchMax is 300 and max is 250, so this
        // last batch handles 50 items.
        final int max = Math.min(batchMax, source.size());
        for (int i = loadIndex; i < max; i++) {
            AbstractCacheableData d = source.getUrlAt(i);
            if (isFiltered.test(d)) {
                treeBuilder.addUrl(d);
            }
            // The cursor advances for filtered-out items too, so progress counts source items
            // rather than tree additions.
            loadIndex++;
        }

        progressCallback.accept(loadIndex, source.size());

        synchronized (source.getLock()) {
            // Size is read again under the source's lock, so items appended between batches keep
            // the loop going until they are loaded too.
            if (loadIndex >= source.size()) {
                running = false;
                loadIndex = 0;
                LOG.info(() -> "Tree table loaded in " + stopWatch.getElapsedTime());
                completedCallback.accept(true);
            } else {
                Platform.runLater(() -> loadNext(isFiltered, completedCallback));
            }
        }
    }

}
