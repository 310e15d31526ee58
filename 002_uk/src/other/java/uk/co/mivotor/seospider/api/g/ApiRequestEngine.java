/*
 * Drives one API's request queue for a scan. Most public calls post their work to a single-thread
 * executor, which owns the pending deque it shares with the RequestProcessor. stopRequests and
 * cancel set the shared cancel flag at once, so a loop already running on the executor breaks at
 * its next item. Scan items become QueuedRequests through the RequestHost. The batch loads
 * enqueueAll and refresh report debounced progress per item, then either put their requests at the
 * front of the queue or end with notifyFinished. setCallback must run before any work reaches a
 * callback, because the lambdas read the field when they fire.
 */
package uk.co.mivotor.seospider.api.g;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.g.a.PendingRequest;
import uk.co.mivotor.seospider.api.g.a.ProgressListener;
import uk.co.mivotor.seospider.api.g.a.RequestSender;
import uk.co.mivotor.seospider.data.ScanItem;
import uk.co.mivotor.seospider.storage.ScanStorage;
import uk.co.mivotor.utils.U.NamedThreadFactory;
import uk.co.mivotor.utils.utils.Debouncer;
import uk.co.mivotor.utils.utils.Monitor;
import uk.co.mivotor.utils.utils.Progress;

// Single-threaded host for one API's request pipeline. The request work is
// marshalled onto an internal single-thread executor so just one task touches
// the state at a time.
public class ApiRequestEngine
{
	private final static Logger LOG = LogManager.getLogger(ApiRequestEngine.class);
	/**
	 * Released once for each outstanding request that cancelItem drops.
	 */
	private final Monitor monitor = new Monitor();
	private final String apiName;
	/**
	 * Shared with the processor; this class touches it only inside executor tasks, since
	 * LinkedList does no locking of its own.
	 */
	private final Deque<PendingRequest> pendingRequests = new LinkedList<>();
	private final Executor executor;
	private final Debouncer<Progress> progressDebouncer;
	private final RequestHost host;
	private final Supplier<ScanStorage> storage;
	private final RequestSender sender;
	private final RequestProcessor processor;
	private final AtomicBoolean cancelled = new AtomicBoolean(false);
	private ApiCallback callback;

	public ApiRequestEngine(RequestHost host, Supplier<ScanStorage> storage)
	{
		// Spaces are stripped for the thread name and log tag, so "a b" becomes "ab".
		apiName = host.getApi().getName().replace(" ", "");
		executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(apiName));
		this.host = host;
		this.storage = storage;
		progressDebouncer = new Debouncer<>(p -> callback.onProgress(host.getApi(), p), 500L);

		// Sender counts go to onProgressChanged, labelled with the API's unmodified name.
		ProgressListener listener = (sent, progressTotal) -> callback.onProgressChanged(host.getApi(), new Progress(sent, progressTotal, host.getApi().getName()));

		sender = new RequestSender(listener);
		processor = new RequestProcessor(host, pendingRequests, sender, cancelled, executor);
	}

	public final void setCallback(ApiCallback callback)
	{
		this.callback = callback;
		processor.setCallback(callback);
	}

	/// enqueue

	public final void enqueue(QueuedRequest request)
	{
		executor.execute(() ->
		{
			// Requests whose item the host rejects are dropped without notice; accepted ones go to
			// the back of the queue.
			if (host.accepts(request.getItem()))
			{
				processor.enqueue(List.of(request), pendingRequests::add);
				sender.cancelTimer();
			}
		});
	}

	public final void enqueue(ScanItem item)
	{
		executor.execute(() ->
		{
			var requests = new ArrayList<QueuedRequest>();

			if (host.accepts(item)) requests.addAll(host.toRequests(item));

			// An item that is rejected, or that yields no requests, leaves the queue and the timer
			// untouched.
			if (!requests.isEmpty())
			{
				processor.enqueue(requests, pendingRequests::add);
				sender.cancelTimer();
			}
		});
	}

	public final void removeItem(ScanItem item)
	{
		executor.execute(() -> cancelItem(item));
	}

	public final void enqueueAll(List<ScanItem> items)
	{
		// Cleared before posting, so a stop issued after this call still breaks the loop, even if
		// it comes before the task starts.
		cancelled.set(false);

		executor.execute(() -> {
			host.removeSubmitted(items);

			var enqueued = new ArrayList<QueuedRequest>();
			// The extra one keeps the loop short of full: three items report 1/4, 2/4 and 3/4, and
			// notifyFinished or the later work completes the run.
			int count = items.size() + 1;
			int index = 0;

			for (var item : items)
			{
				if (cancelled.get())
				{
					break;
				}

				if (host.accepts(item))
				{
					enqueued.addAll(host.toRequests(item));
				}

				int current = ++index;

				progressDebouncer.schedule(() ->
						new Progress(current, count, ""));
			}

			if (cancelled.get())
			{
				notifyFinished(true);
				return;
			}

			if (!enqueued.isEmpty())
			{
				// The processor is deactivated before the queue is edited and the items are
				// restored on its state.
				processor.setActive(false);
				removeMatching(items);
				processor.getState().restore(items);

				// reversed so they come out of the queue in original forward order.
				// Any queued or outstanding copy of each item is dropped before
				// the new requests are put at the front.
				var ordered = enqueued.reversed();
				// An item with several requests is cancelled once per request; later calls find
				// nothing queued for it and fall through to the outstanding or notifyEmpty path.
				ordered.forEach(r -> cancelItem(r.getItem()));
				// For example, [r1, r2, r3] reversed is [r3, r2, r1], and each addFirst leaves r1,
				// r2, r3 at the head.
				processor.enqueue(ordered, pendingRequests::addFirst);
				sender.flush();
			}
			else
			{
				notifyFinished(false);
			}
		});
	}

	public final void refresh(Map<String, ScanItem> items)
	{
		cancelled.set(false);

		executor.execute(() -> {
			// Same steps as resetState, but the cancel flag is kept so a stop issued after this
			// call still breaks the loop.
			processor.cancelTimer();
			host.clearState();
			sender.reset();
			pendingRequests.clear();
			host.reset();
			var store = storage.get();
			var enqueued = new ArrayList<QueuedRequest>();
			// Same plus-one scheme as enqueueAll.
			int outerCount = items.size() + 1;
			int outerIndex = 0;
			int skipped = 0;

			for (var item : items.values())
			{
				if (cancelled.get())
					break;

				var data = store.find(item.getKey());

				if (data != null)
				{
					// if we have data pre-loaded we
					// don't need to query the API
					skipped++;
				}
				else if (host.accepts(item))
				{
					enqueued.addAll(host.toRequests(item));
				}

				int current = ++outerIndex;

				progressDebouncer.schedule(() ->
						new Progress(current, outerCount, ""));
			}

			// Items served from storage still count toward the total: with 4 skipped items and a
			// batch size of 5, the total starts at 20.
			sender.setTotal(skipped * host.getBatchSize());

			if (cancelled.get())
			{
				// resetState also clears the cancel flag, so the next run starts uncancelled.
				resetState();
				notifyFinished(true);
			}
			else if (!enqueued.isEmpty())
			{
				processor.getState().complete();
				var items2 = enqueued.stream().map(QueuedRequest::getItem).collect(Collectors.toSet());
				processor.enqueue(enqueued, pendingRequests::addFirst);
				processor.getState().restore(items2);
				sender.flush();

				// This path reports full progress and completion, but onFinished is not called
				// here.
				callback.onProgress(host.getApi(), new Progress(outerCount, outerCount, ""));
				callback.onComplete(host.getApi());
			}
			else
			{
				notifyFinished(false);
			}

			// Runs on every path, including after a cancel.
			sender.flush();
		});
	}

	/// flush
	public void flushPending()
	{
		executor.execute(() -> {
			processor.getState().resetToIdle();
		});
	}

	public void reset()
	{
		executor.execute(this::resetState);
	}

	public void resume()
	{
		// Clears the cancel flag immediately, then posts abort, which deactivates the processor
		// and aborts all work in its state.
		cancelled.set(false);
		executor.execute(this::abort);
	}

	public void stopRequests()
	{
		this.cancelled.set(true);
		// Posted after the flag is set, so any executor loop already running stops first.
		executor.execute(this::pauseSender);
	}

	public void spiderComplete()
	{
		LOG.info("ApiRequestEngine [{}] spiderComplete", apiName);
		executor.execute(processor::flush);
	}

	public final RequestSender getSender()
	{
		return sender;
	}


	// hard cancel
	public final void cancel()
	{
		LOG.info("ApiRequestEngine [{}] cancel", apiName);
		this.cancelled.set(true);
		// stopRequests sets the same flag again and posts pauseSender.
		stopRequests();
	}

	/**
	 * Removes at most one queued request per item and decrements the sender for each one. It then
	 * passes the sender the count removed ahead of the PRIMARY marker. For example, with [A, B,
	 * PRIMARY, C] and items {A, C}, it removes A and C, sets the index to 1 and returns 2. Without
	 * the marker, the index is 0.
	 */
	private int removeMatching(Collection<ScanItem> items)
	{
		var set = new HashSet<>(items);
		int count = 0;
		int index = 0;

		var iterator = pendingRequests.iterator();

		while (iterator.hasNext())
		{
			var request = iterator.next();

			if (set.contains(request.getItem()))
			{
				// Dropping the item from the set means later requests for the same item stay
				// queued.
				set.remove(request.getItem());
				iterator.remove();

				sender.decrement();
				count++;
			}
			else if (request == PendingRequest.PRIMARY)
			{
				// number of requests removed ahead of the marker request
				index = count;
			}
		}

		sender.setIndex(index);
		return count;
	}

	/**
	 * Marks the item pending, then removes its queued request. Only if none was queued does it
	 * drop the outstanding requests stored under the item's key, or tell the sender the queue is
	 * empty.
	 */
	private void cancelItem(ScanItem item)
	{
		host.markPending(item);

		int removed = removeMatching(Set.of(item));

		if (removed == 0)
		{
			// nothing queued for this item: drop any outstanding requests keyed by it
			String key = item.getKey();

			var outstanding = processor.getOutstanding().entrySet()
				.stream()
				.filter(e -> e.getKey().equals(key))
				.flatMap(e -> e.getValue().stream())
				.toList();

			if (!outstanding.isEmpty())
			{
				// Map keys are unique, so this removes the single entry for the key along with
				// every request in it.
				processor.getOutstanding().remove(key);

				outstanding.forEach(r -> {
					LOG.info("[{}] Removing outstanding request {}", apiName, key);
					sender.decrement();
					monitor.release();
				});
			}
			else
			{
				sender.notifyEmpty();
			}
		}
	}

	/**
	 * Callbacks fire in a fixed order: full progress, then completion, then the finished flag.
	 */
	private void notifyFinished(boolean cancelled)
	{
		callback.onProgress(host.getApi(), new Progress(1.0, ""));
		callback.onComplete(host.getApi());
		callback.onFinished(host.getApi(), cancelled);
	}

	/**
	 * Unlike the inline steps in refresh, this also clears the cancel flag and does not call
	 * host.reset.
	 */
	private void resetState()
	{
		processor.cancelTimer();
		cancelled.set(false);
		host.clearState();
		sender.reset();
		pendingRequests.clear();
	}

	private void abort()
	{
		host.reset();
		processor.setActive(false);
		sender.flush();
		processor.getState().abortAll();
	}

	private void pauseSender()
	{
		// Deactivation comes first, so the processor does not start new work while its state
		// cancels everything.
		processor.setActive(false);
		processor.getState().cancelAll();
	}
}
