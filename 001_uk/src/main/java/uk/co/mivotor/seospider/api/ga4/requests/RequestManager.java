package uk.co.mivotor.seospider.api.ga4.requests;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.FetchMode;
import uk.co.mivotor.seospider.api.ThrottledProgressReporter;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.admin.AdminClient;
import uk.co.mivotor.seospider.api.ga4.client.AsyncGa4Client;
import uk.co.mivotor.seospider.api.ga4.client.ResponseCallback;
import uk.co.mivotor.seospider.api.ga4.client.ReportResponse;
import uk.co.mivotor.seospider.api.ga4.client.RequestHandler;
import uk.co.mivotor.seospider.api.ga4.client.data.DataApiClient;
import uk.co.mivotor.seospider.api.ga4.service.GA4AccountService;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.progress.Action;

/**
 * The manager's public calls go to the current state; the state pattern decides what each event
 * does.
 */
public final class RequestManager implements ResponseCallback, RequestMgrContext, RequestStateHandler {

    private static final Logger log = LogManager.getLogger(RequestManager.class);
    /**
     * Runs at every report start; by default it does nothing.
     */
    private static Runnable startHook = () -> {
    };
    /**
     * The same single-thread executor is handed to every progress reporter built in
     * startRequestingGaData, so its finish action runs on the thread that handles replies and
     * state changes.
     */
    private final Executor executor;
    private final Supplier<Normaliser> stringPoolSupplier;
    private final IgnoringResponseHandler relay;
    /**
     * Replaced only through transitionTo; every public call and reply is forwarded to whatever
     * state is current at that moment.
     */
    private RequestState state;
    private ApiCallback listener;
    private RequestHandler sender;
    /**
     * Stays NORMAL until resumeRequestingGaData records a mode; getRequestMode exposes it to the
     * states.
     */
    private FetchMode runType = FetchMode.NORMAL;
    /**
     * The same flag instance is given to each progress reporter, so setting it in
     * isAwaitingGaResponse is seen by a reporter that is already running.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    private RequestManager(
            final ExecutorService executorService,
            final Supplier<Normaliser> stringPoolSupplier) {
        executor = executorService;
        this.stringPoolSupplier = stringPoolSupplier;
        // The relay and the async wrapper share one executor, so replies and state changes run one
        // at a time.
        relay = new IgnoringResponseHandler(executorService, this);
        state = new NotAuthorisedState(this);
    }

    public static ExecutorStateHandler create(final Supplier<Normaliser> stringPoolSupplier) {
        // One thread, so events are handled in order without locking.
        final ExecutorService asyncDataReadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("GA4RequestMgr"));
        return new ExecutorStateHandler(new RequestManager(asyncDataReadExecutor, stringPoolSupplier), asyncDataReadExecutor);
    }

    @Override
    public final void setRequestSettings(final ApiCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void processRowData(final AdminClient client, final DataApiClient reportClient) {
        log.info("GA4RequestMgr.authorized");
        // A new client replaces the old sender before the state hears of the authorisation, so
        // onAuthorised can already reach it through getDataHandler.
        sender = new AsyncGa4Client(reportClient);
        state.onAuthorised(client);
    }

    /**
     * Despite its name, this de-authorises and returns to the not authorised state.
     */
    @Override
    public final void ignoreNextResponse() {
        log.info("GA4RequestMgr.deAuthorize");
        state.deAuthorise();
    }

    @Override
    public final void resumeRequestingGaData(final GA4AccountConfig accountConfig, final FetchMode type, final GA4AccountService request, final SpiderGA4Config config, final String propertyName) {
        log.info("GA4RequestMgr.startRequestingGaData");
        // Clears the cancel flag set by isBusy, and the backfill flag is recorded for the states
        // to read.
        cancelled.set(false);
        runType = type;
        startHook.run();
        // Hidden columns are removed from the config before any request is built from it.
        config.removeFlaggedColumns();
        // The listener passed here is whatever setRequestSettings stored last; it can be null if
        // that was never called.
        state.startRequestingGaData(accountConfig, request, config, propertyName, listener);
    }

    @Override
    public final void deAuthorise() {
        log.info("GA4RequestMgr.pauseRequestingGaData");
        state.pauseRequestingGaData();
    }

    @Override
    public final void startRequestingGaData(final GA4AccountConfig accountConfig, final GA4AccountService request, final SpiderGA4Config spiderConfig, final String propertyName) {
        cancelled.set(false);

        // Captures the arguments of this call, so a backfill that follows reuses the same account,
        // service, config and property name.
        final Action onFinished =
                () -> {
                    // When cancelled, GA4 is reported as finished yet flagged as still running.
                    if (cancelled.get()) {
                        listener.deliverCompletion(API.API_GA4);
                        listener.deliverStatus(API.API_GA4, true);
                    } else {
                        // A run that was not cancelled starts as a backfill, so finishing it also
                        // closes the GA4 progress.
                        resumeRequestingGaData(accountConfig, FetchMode.BACKFILL, request, spiderConfig, propertyName);
                    }
                };
        // The reporter gets the same cancelled flag that was just cleared, so a later
        // isAwaitingGaResponse call changes which branch of onFinished runs.
        final ThrottledProgressReporter tracker = new ThrottledProgressReporter(API.API_GA4, listener, onFinished, executor, cancelled);

        // No data object is delivered here, only the tracker.
        listener.deliverData(null, tracker);

    }

    @Override
    public final void pauseRequestingGaData() {
        log.info("GA4RequestMgr.clearGaData");
        state.clearGaData();
    }

    @Override
    public final void clearGaData() {
        // NOOP
    }

    @Override
    public final void isAwaitingGaResponse() {
        // Only raises the flag; the running request carries on, and the flag is read when
        // onFinished runs.
        cancelled.set(true);
    }

    @Override
    public final void transitionTo(final RequestState newState) {
        // The log is written before the assignment, so the first name is still the outgoing state.
        log.info(() -> "GA4 changing state from %s to %s".formatted(state.getName(), newState.getName()));
        state = newState;
        // listener must be set before the first state change, or this throws.
        listener.deliverFlag(state.isAwaitingGaResponse());
    }

    @Override
    public final RequestHandler getDataHandler() {
        // Null until processRowData has run at least once.
        return sender;
    }

    @Override
    public final IgnoringResponseHandler getResponseIgnorer() {
        return relay;
    }

    @Override
    public final Normaliser getStorage() {
        // Asked for on every call, so each parsed row gets whatever pool is current.
        return stringPoolSupplier.get();
    }

    @Override
    public final FetchMode getRequestMode() {
        return runType;
    }

    @Override
    public final void onSuccess(final ReportResponse successResponse) {
        // Replies go to the current state, so a reply that arrives after a state change is handled
        // by the new state.
        state.onSuccess(successResponse);
    }

    @Override
    public final void onError(final String errorResponse) {
        state.onError(errorResponse);
    }

}
