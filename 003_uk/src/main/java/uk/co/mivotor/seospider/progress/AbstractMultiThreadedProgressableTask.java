package uk.co.mivotor.seospider.progress;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.Iterator;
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
 * <p>
 * Each progress tick runs the following async steps
 * 1) A resource is obtained from the resource supplier for each item
 * 2) The items are then placed on a single-slot queue and taken as execution threads become available
 * 3) Each item is then applied to the user-supplied execution method (Java 8 lambda)
 * <p>
 * The progress tick runs whilst any item is yet to be placed on the queue,
 * but requires the completion of any started items before completing.
 * So it should emulate the non-multi-threaded version as closely as possible,
 * but handle multi-threaded processing
 */
public abstract class AbstractMultiThreadedProgressableTask<T> extends AbstractSingleProgressableTask {
    /**
     * The logger
     */
    private final static Logger logger = LogManager.getLogger(AbstractMultiThreadedProgressableTask.class);

    /**
     * The single-slot queue makes the progress thread block in hasMoreItems until the dispatcher
     * has taken the previous item, so each step hands over one item.
     */
    private final BlockingQueue<AbstractLink> itemQueue = new LinkedBlockingQueue<>(1);
    private final Supplier<T> resourceSupplier;
    /**
     * Runs only the dispatcher loop; the items themselves are processed through
     * MultiThreadedWorker.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AbstractMultiThreadedProgressableTask"));

    private final int totalCount;
    private final Iterator<AbstractLink> items;
    private final CountDownLatch doneLatch = new CountDownLatch(1);

    private Thread workerThread;
    private int finishedCount;
    private int dispatchedCount;
    private volatile boolean cancelled;

    protected AbstractMultiThreadedProgressableTask(final CrawlSession results, final FilterKeyType filterKeyType,
                                                    final UrlListView urls, Supplier<T> resourceSupplier) {
        super(results, filterKeyType);
        this.totalCount = urls.size();
        this.items = urls.iterator();
        this.resourceSupplier = resourceSupplier;
    }

    /**
     * Must be called before stepping or cancelling. Until the dispatcher runs, workerThread is
     * null and put on the full queue can block.
     */
    protected final void start() {
        executor.execute(this::runDispatcher);
    }

    protected abstract void processItem(final AbstractLink item, T resource);

    protected abstract void onItemFinished(final AbstractLink item, T resource);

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
        // Interrupts the dispatcher if it is waiting in take. Items already handed out skip their
        // work because cancelled is now set.
        workerThread.interrupt();
        cancelled = true;

        // Returns only after the dispatcher counts down the latch on interruption, or after all
        // items have finished.
        Uninterruptibles.awaitUninterruptibly(doneLatch);
    }

    /**
     * Each call hands over at most one item. After the last item the call blocks until every
     * dispatched item has been post-processed, so the final step returns only when the work is
     * complete.
     */
    @Override
    protected final boolean hasMoreItems() {
        if (items.hasNext() && !cancelled) {
            Uninterruptibles.putUninterruptibly(itemQueue, items.next());
        }

        final boolean hasMoreItems = items.hasNext() && !cancelled;
        if (!hasMoreItems) {
            Uninterruptibles.awaitUninterruptibly(doneLatch);
        }

        return hasMoreItems;
    }

    private void runDispatcher() {
        workerThread = Thread.currentThread();
        try (final MultiThreadedWorker worker = new MultiThreadedWorker()) {
            // The resource is fetched before take, so it belongs to the next item handed to the
            // worker.
            while (dispatchedCount != totalCount) {
                final T resource = resourceSupplier.get();
                final AbstractLink item = itemQueue.take();
                dispatchedCount++;

                worker.submit(
                        //Process
                        () -> {
                            if (!cancelled) {
                                processItem(item, resource);
                            }
                        },

                        //Post-Process
                        () -> {
                            // Post-processing is skipped once the task is cancelled, but every
                            // item still advances the finished count and latch.
                            if (!cancelled) {
                                onItemFinished(item, resource);
                                recordProgress();
                            }

                            finishedCount++;
                            // The latch opens only when every item has finished.
                            if (finishedCount == totalCount) {
                                doneLatch.countDown();
                            }
                        });
            }
        } catch (InterruptedException e) {
            // Releases any caller waiting in cancel or hasMoreItems, and restores the interrupt
            // flag.
            doneLatch.countDown();
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            //catch any exception that's thrown within the try with resources block
            logger.fatal("Exception thrown in dispatcher ", e);
            // Stops further hand-over and releases any caller waiting in put, cancel or
            // hasMoreItems.
            cancelled = true;
            itemQueue.clear();
            doneLatch.countDown();
            // Any other failure, including one from closing the worker, is logged and turned into
            // an Error on the dispatcher thread.
            throw new AssertionError(e);
        }
        // The worker has closed, so every item has finished or was skipped: with zero items, or
        // after a cancel whose interrupt the close absorbed, no post-process opens the latch.
        doneLatch.countDown();
    }
}
