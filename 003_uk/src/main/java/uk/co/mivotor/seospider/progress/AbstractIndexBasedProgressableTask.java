package uk.co.mivotor.seospider.progress;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Class for running a task that is executed in a multi-threaded manner.
 * The task has per-progress-tick, thread-safe resource it needs
 * to perform it's work.
 *
 * Each progress tick runs the following async steps
 * 1) The indices of all items are placed onto a single-slot queue
 * 2) Each index is taken off the queue as a dispatch thread becomes available
 * 3) A resource is obtained from the resource supplier for each index
 * 4) The index is applied to the user-supplied execution method (Java 8 lambda)
 *
 * The progress tick runs whilst any item is yet to be placed on the queue,
 * but requires the completion of any started items before completing.
 * So it should emulate the non-multi-threaded version as closely as possible,
 * but handle multi-threaded processing
 */
public abstract class AbstractIndexBasedProgressableTask<T> extends AbstractSingleProgressableTask {
    /**
     * The logger
     */
    private final static Logger logger = LogManager.getLogger(AbstractIndexBasedProgressableTask.class);
    // When set, indices are dispatched in reverse order
    private static boolean reverseOrder = false;

    private final BlockingQueue<Integer> indexQueue = new LinkedBlockingQueue<>(1);
    private final Supplier<T> resourceSupplier;
    private final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AbstractMultiThreadedProgressableTaskIndexBased"));

    private final UrlListView items;
    private final CountDownLatch doneLatch = new CountDownLatch(1);
    protected final int totalCount;

    private int nextIndex;
    private Thread workerThread;
    private int finishedCount;
    private int dispatchedCount;
    private volatile boolean cancelled;


    protected AbstractIndexBasedProgressableTask(final CrawlSession results, final FilterKeyType filterKeyType, final UrlListView urls, Supplier<T> resourceSupplier) {
        super(results, filterKeyType);
        this.totalCount = urls.size();
        this.nextIndex = 0;
        this.items = urls;
        this.resourceSupplier = resourceSupplier;

        // The dispatcher starts here, so a subclass's processItem and onItemFinished can run
        // before that subclass's constructor has finished.
        executor.execute(this::runDispatcher);
    }

    /**
     * Get cacheable data for a given index
     *
     * @param index the index of the item
     * @return cacheable data object at an index
     */
    protected final AbstractLink getItem(int index) {
        return items.getUrl(index);
    }

    /**
     * Processes the item at the given index
     *
     * @param index    the index to process
     * @param resource the resource provided for the processItem
     */
    protected abstract void processItem(final int index, T resource);

    /**
     * Called after {@link #processItem(int, Object)} has been run for the given index
     *
     * @param index    the index to process
     * @param resource the resource provided for the processItem
     */
    protected abstract void onItemFinished(final int index, T resource);

    @Override
    public final boolean runStep() {
        return hasMoreItems();
    }

    @Override
    public final int getTotalCount() {
        return totalCount;
    }

    @Override
    public final void cancel() {
        workerThread.interrupt();
        cancelled = true;

        Uninterruptibles.awaitUninterruptibly(doneLatch);
    }

    @Override
    protected final boolean hasMoreItems() {
        // In reverse mode index = totalCount - nextIndex - 1. With 5 items, successive calls hand
        // over 4, 3, 2, 1, 0.
        if (hasUndispatched() && !cancelled) {
            // Optionally dispatch indices in reverse order
            int index = reverseOrder ? totalCount - (nextIndex++) - 1 : nextIndex++;
            // Blocks until the dispatcher has taken the previous index, since the queue holds one
            // entry.
            Uninterruptibles.putUninterruptibly(indexQueue, index);
        }

        final boolean hasMoreItemsToDispatch = hasUndispatched() && !cancelled;
        if (!hasMoreItemsToDispatch) {
            // The last step waits here until every index has been post-processed, or until cancel
            // releases the latch.
            Uninterruptibles.awaitUninterruptibly(doneLatch);
        }

        return hasMoreItemsToDispatch;
    }

    private void runDispatcher() {
        workerThread = Thread.currentThread();
        try (final MultiThreadedWorker worker = new MultiThreadedWorker()) {
            while (dispatchedCount != totalCount) {
                // A fresh resource is taken for every index, before that index is received.
                final T resource = resourceSupplier.get();
                final Integer boxedIndex = indexQueue.take();
                dispatchedCount++;

                worker.submit(
                        //Process
                        () -> {
                            final int index = boxedIndex;
                            if (!cancelled) {
                                processItem(index, resource);
                            }
                        },

                        //Post-Process
                        () -> {
                            final int index = boxedIndex;
                            if (!cancelled) {
                                onItemFinished(index, resource);
                                recordProgress();

                                finishedCount++;
                                // The latch is released only after all totalCount items finish.
                                if (finishedCount == totalCount) {
                                    doneLatch.countDown();
                                }
                            }
                        });
            }
        } catch (InterruptedException e) {
            // Releases waiters after cancellation, then restores the interrupt status.
            doneLatch.countDown();
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            //catch any exception that's thrown within the try with resources block
            logger.fatal("Exception thrown in dispatcher ", e);
            // Stops further hand-over and releases any caller waiting in put, cancel or
            // hasMoreItems.
            cancelled = true;
            indexQueue.clear();
            doneLatch.countDown();
            throw new AssertionError(e);
        }
        // The worker has closed, so every index has finished or was skipped: with zero indices, or
        // after a cancel whose interrupt the close absorbed, no post-process opens the latch.
        doneLatch.countDown();
    }

    /**
     * True while some index has not yet been placed on the queue; this is independent of how many
     * items have been processed.
     */
    private boolean hasUndispatched() {
        return nextIndex < totalCount;
    }

}
