/*
 * Forwards most user actions and both kinds of service reply to the current state object, which
 * acts on them and replaces itself through id1986286646(state), a setter that also notifies the
 * callback. The manager starts in an id499292051 state and keeps the wrapped client, callback,
 * request type and a cancel flag; state objects reach the client, scheduler, store and request
 * type through its accessors.
 */
package uk.co.mivotor.seospider.api.ga4.e;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.id1801461608;
import uk.co.mivotor.seospider.api.id2105954258;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.seospider.storage.id1310657467;
import uk.co.mivotor.seospider.api.ApiRunType;

/**
 * This is the implementation of the GA4 SEO Integration.
 * <p>
 * Product code interacts with this object via two interfaces: one for user-initiated actions and another that
 * operates a dispatch pattern against the underlying state.<br>
 * user input ({@link id406866189}) and dispatch ({@link id896187477})
 */
public final class GA4RequestMgr implements uk.co.mivotor.seospider.api.ga4.d.id406866189, id406866189, id896187477 {

	private static final Logger LOG = LogManager.getLogger(GA4RequestMgr.class);
	/**
	 * Static hook shared by all managers, run on each start before the state is told; it does
	 * nothing by default.
	 */
	private static Runnable beforeStart = () -> {};

	private final Executor executor;
	private final Supplier<id1310657467> storageSupplier;
	private final id945878610 scheduler;
	private id1986286646 state;
	private id617849390 callback;
	private uk.co.mivotor.seospider.api.ga4.d.id185793919 client;
	private id1801461608 requestType = id1801461608.NORMAL;
	/**
	 * Cleared on each start and backfill request, set by id(), and passed to the data-loss task
	 * whose completion step reads it.
	 */
	private final AtomicBoolean cancelled = new AtomicBoolean(false);

	private GA4RequestMgr(ExecutorService executor, Supplier<id1310657467> storageSupplier) {
		this.executor = executor;
		this.storageSupplier = storageSupplier;
		this.scheduler = new id945878610(executor, this);
		// Both get this manager as their dispatcher, so the scheduler and initial state can call
		// back into it.
		this.state = new id499292051(this);
	}

	/**
	 * Creates the class to manage the API workings.
	 * <p>
	 * The {@link ExecutorService} is handed only to the returned wrapper, which owns it.
	 *
	 * @param storageSupplier a means of retrieving a store to which GA data should be saved
	 * @return a wrapper for a newly constructed mgr object
	 */
	public static id234677204 create(Supplier<id1310657467> storageSupplier) {
		// One worker thread, so submitted work runs one item at a time in submission order.
		ExecutorService exec = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.U.id1986286646("GA4RequestMgr"));
		GA4RequestMgr mgr = new GA4RequestMgr(exec, storageSupplier);
		return new id234677204(mgr, exec);
	}

	// ******************
	// UI-related actions
	// ******************

	@Override
	public void id1986286646(id617849390 callback) {
		this.callback = callback;
	}

	@Override
	public void id1986286646(uk.co.mivotor.seospider.api.ga4.b.a.id185793919 auth,
			uk.co.mivotor.seospider.api.ga4.b.b.id1986286646 client) {
		LOG.info("GA4RequestMgr.authorized");
		// The raw client is wrapped before use; the state gets only auth and reaches the client
		// later through id234677204().
		this.client = new uk.co.mivotor.seospider.api.ga4.d.id1986286646(client);
		this.state.id1986286646(auth);
	}

	@Override
	public void id1986286646() {
		LOG.info("GA4RequestMgr.deAuthorize");
		state.id142006137();
	}

	@Override
	public void id1986286646(GA4AccountConfig account, id1801461608 requestType,
			uk.co.mivotor.seospider.api.ga4.f.id142006137 quotaMap, SpiderGA4Config ga4Config, String propertyId) {
		LOG.info("GA4RequestMgr.startRequestingGaData");
		// Reset first so a cancel from an earlier run does not carry over.
		this.cancelled.set(false);
		this.requestType = requestType;
		beforeStart.run();
		ga4Config.id995128248();
		state.id1986286646(account, quotaMap, ga4Config, propertyId, callback);
	}

	@Override
	public void id142006137() {
		LOG.info("GA4RequestMgr.pauseRequestingGaData");
		state.id185793919();
	}

	@Override
	public void id1986286646(GA4AccountConfig account, uk.co.mivotor.seospider.api.ga4.f.id142006137 quotaMap,
			SpiderGA4Config ga4Config, String propertyId) {
		cancelled.set(false);
		// When the task completes, a BACKFILL run starts with the same arguments unless id() set
		// the flag meanwhile; then the callback gets two API_GA4 calls instead.
		uk.co.mivotor.utils.q.id142006137 completionTask = () -> {
			if (!cancelled.get()) {
				id1986286646(account, id1801461608.BACKFILL, quotaMap, ga4Config, propertyId);
			} else {
				callback.id1986286646(API.API_GA4);
				callback.id1986286646(API.API_GA4, true);
			}
		};
		id2105954258 dataLossTask = new id2105954258(
				API.API_GA4, callback, completionTask, executor, cancelled
		);
		// Nothing starts here: the callback receives the task, which holds the completion step,
		// executor and shared cancel flag.
		callback.id1986286646(null, dataLossTask);
	}

	@Override
	public void id185793919() {
		LOG.info("GA4RequestMgr.clearGaData");
		state.id406866189();
	}

	@Override
	public void id406866189() { /* not currently supported at all */ }

	@Override
	public void id() {
		// Only sets the flag; a pending backfill completion sees it and skips the restart.
		this.cancelled.set(true);
	}

	// *******************
	// Internal management
	// *******************

	@Override
	public void id1986286646(id1986286646 state) {
		// Logs before the swap so the old state's name is still at hand; the callback must be set
		// by now, as it is used unchecked.
		LOG.info(() -> "GA4 changing state from %s to %s".formatted(this.state.id1986286646(), state.id1986286646()));
		this.state = state;
		callback.id1986286646(this.state.id());
	}

	// ******************************
	// Accessors for the State Object
	// ******************************

	@Override
	public uk.co.mivotor.seospider.api.ga4.d.id185793919 id234677204() {
		return client;
	}

	@Override
	public id945878610 id1434253325() {
		return scheduler;
	}

	@Override
	public id1310657467 id247932021() {
		// Calls the supplier on each access, so the store is not cached here.
		return storageSupplier.get();
	}

	@Override
	public id1801461608 id499292051() {
		return this.requestType;
	}

	// *******************
	// GA-Service Response
	// *******************

	@Override
	public void id1986286646(uk.co.mivotor.seospider.api.ga4.d.id142006137 responseWrapper) {
		// Replies are forwarded as they come; e.g. the paused-awaiting state applies a reply and
		// then moves to the paused state.
		state.id1986286646(responseWrapper);
	}

	@Override
	public void id1986286646(String errorJson) {
		state.id1986286646(errorJson);
	}
}

public interface GA4RequestMgr {

    void handleError(id617849390 errorHandler);

    void handleRow(uk.co.mivotor.seospider.api.ga4.admin.AdminClient currentQuery, uk.co.mivotor.seospider.api.ga4.client.data.DataApiClient row);

    void start();

    void startRequestingGaData(GA4AccountConfig account, ApiRunType mode, uk.co.mivotor.seospider.api.ga4.f.id142006137 requestParams, SpiderGA4Config ga4Config, String propertyId);

    void deAuthorize();

    void startRequestingGaData(GA4AccountConfig account, uk.co.mivotor.seospider.api.ga4.f.id142006137 requestParams, SpiderGA4Config ga4Config, String propertyId);

    void pauseGetData();

    void clearGaData();

    void logState();

}
