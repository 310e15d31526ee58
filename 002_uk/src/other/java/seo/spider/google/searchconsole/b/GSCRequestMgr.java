/*
 * Drives Search Console data requests as a state machine: each public operation logs and passes to
 * the current state object, and states move the manager on by calling back with a new state.
 * create builds one single-thread executor and shares it with the async wrapper, the result
 * dispatcher and the priority runner, so state calls run on that thread. Results come back through
 * the dispatcher into this class and then to the current state. The host must be set before
 * requests are started, since starting, priority requests and state changes all call it.
 */
package seo.spider.google.searchconsole.b;

import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.id1801461608;
import uk.co.mivotor.seospider.api.id2105954258;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.seospider.storage.id1310657467;

public class GSCRequestMgr implements seo.spider.google.searchconsole.a.id, id1702790497, id185793919 {

	private static final Logger LOGGER = LogManager.getLogger(GSCRequestMgr.class);
	
	/**
	 * Built over this manager and the shared executor; states reach it through id1434253325 to
	 * queue results or drop the next one.
	 */
	private final ResultDispatcher dispatcher;
	private final Supplier<id1310657467> storageSupplier;
	private final Executor executor;
	
	/**
	 * Atomic because id() is called on the caller's thread while the priority runnable reads the
	 * flag elsewhere.
	 */
	private final AtomicBoolean priorityRequestCancelled = new AtomicBoolean(false);

	/**
	 * Replaced only in the state-change callback, which also tells the host.
	 */
	private id1986286646 state;
	private id617849390 spiderHost;
	private seo.spider.google.searchconsole.a.id406866189 gscApi;
	/**
	 * Starts as NORMAL; states read it through id499292051.
	 */
	private id1801461608 requestMode = id1801461608.NORMAL;
	
	private GSCRequestMgr(final ExecutorService executorService, final Supplier<id1310657467> supplier) {
		executor = executorService;
		dispatcher = new ResultDispatcher(executorService, this);
		storageSupplier = supplier;
		// The starting state receives this manager so it can ask for later transitions.
		state = new id1434253325(this);
	}
	
	public static AsyncGSCRequestMgr create(final Supplier<id1310657467> supplier) {
		// A single thread here keeps state changes and result deliveries in submission order.
		final ExecutorService executorService = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.U.id1986286646("GSCRequestMgr"));
		final GSCRequestMgr requestManager = new GSCRequestMgr(executorService, supplier);
		return new AsyncGSCRequestMgr(requestManager, executorService);
	}
	
	@Override
	public final void id1986286646(final id617849390 host) {	
		this.spiderHost = host;
	}
	
	/**
	 * The API wrapper is built before the state is told, so the state can reach it through
	 * id234677204.
	 */
	@Override
	public final void id1986286646(final seo.spider.google.searchconsole.a.id142006137 auth) {
		LOGGER.info("GSCRequestMgr.authorized");
		
		final SearchConsole searchConsole = auth.id1986286646();

		gscApi = new seo.spider.google.searchconsole.a.id1986286646(searchConsole);
		state.id1986286646(auth.id1986286646());
	}

	@Override
	public void id1986286646() {
		LOGGER.info("GSCRequestMgr.deAuthorize");
		
		state.id142006137();
	}

	@Override
	public final void id1986286646(final GSCAccountConfig accountConfig, final id1801461608 mode, final SpiderGSCConfig siteConfig) {
		LOGGER.info("GSCRequestMgr.startRequestingGscData");
		
		// The mode is stored before the state acts, so the state reads the mode given in this
		// call.
		this.requestMode = mode;
		state.id1986286646(accountConfig, siteConfig, spiderHost);
	}
	
	@Override
	public void id142006137() {
		LOGGER.info("GSCRequestMgr.pauseRequestingGscData");
		
		state.id185793919();
	}

	@Override
	public final void id1986286646(final GSCAccountConfig accountConfig, final SpiderGSCConfig siteConfig) {
		LOGGER.info("GSCRequestMgr.priorityRequestApiData");
		
		// Cleared on each new priority request so an earlier cancel does not affect this one.
		priorityRequestCancelled.set(false);
		
		final uk.co.mivotor.utils.q.id142006137 delegateRunnable = () -> {
			// If not cancelled, starts a normal request run in BACKFILL mode; if cancelled, it
			// only reports to the host for API_GSC.
			if(!priorityRequestCancelled.get()) {
				id1986286646(accountConfig, id1801461608.BACKFILL, siteConfig);
			}
			else {
				spiderHost.id1986286646(API.API_GSC);			
				spiderHost.id1986286646(API.API_GSC, true);
			}
		};
		
		// The runner gets the executor and the same cancel flag that id() sets.
		final id2105954258 runner = new id2105954258(API.API_GSC, spiderHost, delegateRunnable, executor,
				priorityRequestCancelled);
		
		spiderHost.id1986286646(null, runner);
	}
	
	@Override
	public void id185793919() {
		LOGGER.info("GSCRequestMgr.clearGscData");
		
		state.id406866189();
	}

	@Override
	public void id406866189() {
		LOGGER.info("GSCRequestMgr.spiderComplete");
		
		state.id();
	}

	@Override
	public final void id() {
		priorityRequestCancelled.set(true);
	}

	/**
	 * Logs the old and new state names, swaps the state, then passes the new state's id234677204
	 * result to the host.
	 */
	@Override
	public final void id1986286646(final id1986286646 newState) {
		final id1986286646 oldState = state;
		
		LOGGER.info(() -> "GSC changing state from " + oldState.id1986286646() + " to " + newState.id1986286646());
		
		state = newState;
		
		spiderHost.id1986286646(state.id234677204());
	}

	@Override
	public final seo.spider.google.searchconsole.a.id406866189 id234677204() {
		return gscApi;
	}
	
	@Override
	public final ResultDispatcher id1434253325() {
		return dispatcher;
	}
	
	@Override
	public final id1310657467 id247932021() {
		// The supplier is called on every request, so no storage object is cached here.
		return storageSupplier.get();
	}

	@Override
	public final id1801461608 id499292051() {
		return requestMode;
	}
	
	/**
	 * Results reach the state that is current when the dispatcher's task runs, not the one that
	 * issued the request.
	 */
	@Override
	public final void id1986286646(final List<ApiDataRow> res) {	
		state.id1986286646(res);
	}
	
	@Override
	public final void id1986286646(final String str) {
		state.id1986286646(str);
	}
}
