/*
 * Runs Search Console fetching as a state machine. Callers reach it through
 * GscAsyncRequestControl, and each call is forwarded to the current RequestState. States switch
 * themselves through setState and use the sender, response filter, storage and fetch mode exposed
 * here. Service replies arrive through onSuccess and onFailure and go to whichever state is
 * current. setListener must be queued before any state change or priority request, since both use
 * the listener.
 */
package seo.spider.google.searchconsole.request;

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

import seo.spider.google.searchconsole.service.AsyncRequestSender;
import seo.spider.google.searchconsole.service.ConsoleHandle;
import seo.spider.google.searchconsole.service.RequestSender;
import seo.spider.google.searchconsole.service.ResponseHandler;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.FetchMode;
import uk.co.mivotor.seospider.api.ThrottledProgressReporter;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.progress.Action;

/**
 * Class for managing GSC request states.
 *
 */
public final class GscRequestManager
		implements StateContext, GscRequestControl, ResponseHandler {
	private static final Logger log = LogManager.getLogger(GscRequestManager.class);

	private final Executor executor;

	/**
	 * Wraps this manager as the response handler; states call ignoreNextResponse on it to drop a
	 * reply to an abandoned request.
	 */
	private final IgnoringResponseHandler runner;

	/**
	 * Queried on every getStorage call, so each appended batch uses whatever Normaliser the
	 * supplier gives at that moment.
	 */
	private final Supplier<Normaliser> storageSupplier;

	private RequestState state;
	private ApiCallback listener;

	private RequestSender service;

	/**
	 * Set by startRequesting, including the BACKFILL restart after a priority request, and read by
	 * states through getScanMode.
	 */
	private FetchMode mode = FetchMode.NORMAL;

	/**
	 * Reset by each priorityRequest and set by interruptPriority from the caller's thread; the
	 * completion action reads it.
	 */
	private final AtomicBoolean priorityRequested = new AtomicBoolean(false);

	/**
	 * Instantiates a new Request manager.
	 *
	 * @param exec       the exec
	 * @param normaliser the storage supplier
	 */
	private GscRequestManager(final ExecutorService exec, final Supplier<Normaliser> normaliser) {
		executor = exec;
		runner = new IgnoringResponseHandler(exec, this);
		storageSupplier = normaliser;
		state = new GscNotAuthorisedState(this);
	}

	public static GscAsyncRequestControl create(final Supplier<Normaliser> normaliser) {
		// All calls on the manager run in order on one thread
		final ExecutorService exec = Executors
				.newSingleThreadExecutor(new NamedThreadFactory("GSCRequestMgr"));
		final GscRequestManager manager = new GscRequestManager(exec, normaliser);
		return new GscAsyncRequestControl(manager, exec);
	}

	@Override
	public void setListener(final ApiCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onAuthorized(final ConsoleHandle handle) {
		log.info("GSCRequestMgr.authorized");
		final SearchConsole console = handle.getSearchConsole();
		// The sender exists before the state changes, so the authorised state can send requests
		// straight away.
		service = new AsyncRequestSender(console);
		state.authorize(handle.getSearchConsole());
	}

	@Override
	public void deauthorize() {
		log.info("GSCRequestMgr.deAuthorize");
		state.deAuthorize();
	}

	@Override
	public void startRequesting(final GSCAccountConfig accountConfig,
			final FetchMode mode, final SpiderGSCConfig config) {
		log.info("GSCRequestMgr.startRequestingGscData");
		this.mode = mode;
		state.startRequesting(accountConfig, config, listener);
	}

	@Override
	public void pauseRequesting() {
		log.info("GSCRequestMgr.pauseRequestingGscData");
		state.pauseRequesting();
	}

	@Override
	public void priorityRequest(final GSCAccountConfig account,
			final SpiderGSCConfig config) {
		log.info("GSCRequestMgr.priorityRequestApiData");
		priorityRequested.set(false);
		// With no interrupt, normal requesting resumes in BACKFILL mode for the same account and
		// config. After an interrupt, the listener only receives completion and a true status.
		final Action onComplete = () -> {
			if (!priorityRequested.get()) {
				startRequesting(account, FetchMode.BACKFILL, config);
			} else {
				listener.deliverCompletion(API.API_GSC);
				listener.deliverStatus(API.API_GSC, true);
			}
		};
		final ThrottledProgressReporter progressReporter = new ThrottledProgressReporter (
				API.API_GSC, listener, onComplete, this.executor, priorityRequested);
		listener.deliverData(null, progressReporter);
	}

	@Override
	public void clearData() {
		log.info("GSCRequestMgr.clearGscData");
		state.clearData();
	}

	@Override
	public void interruptPriority() {
		priorityRequested.set(true);
	}

	@Override
	public void setState(final RequestState newState) {
		// The message is built in a supplier, so the names are joined only when info logging is
		// enabled.
		log.info(() -> "GSC changing state from " + state.getStateName() + " to "
				+ newState.getStateName());
		state = newState;
		listener.deliverFlag(state.isPaused());
	}

	@Override
	public RequestSender getRequestSender() {
		return service;
	}

	@Override
	public IgnoringResponseHandler getResponseFilter() {
		return runner;
	}

	@Override
	public Normaliser getStorage() {
		return storageSupplier.get();
	}

	@Override
	public FetchMode getScanMode() {
		return mode;
	}

	@Override
	public void onSuccess(final List<ApiDataRow> rows) {
		state.handleSuccessResponse(rows);
	}

	@Override
	public void onFailure(final String errorMessage) {
		state.handleFailureResponse(errorMessage);
	}
}
