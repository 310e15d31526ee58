package uk.co.mivotor.seospider.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.SpiderCallback;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Listens to events from all API requests and updates listeners to reflect their progress.
 */
public final class ApiHandlerSource implements
        ApiStateHandler,
        ApiRequestHandler {

    /**
     * Shared zero-progress placeholder used to reset every tracked request; it carries no current
     * or total, so it never adds a line to a summary.
     */
    private static final Progress EMPTY_RESULT = new Progress(0.0, "");
    private static final Logger LOGGER = LogManager.getLogger(ApiHandlerSource.class);

    private final ApiManager services;
    /**
     * Latest progress per request, averaged into the overall progress. Keys only leave when the
     * whole map is cleared.
     */
    private final Map<ApiProvider, Progress> resultsByApi = new HashMap<>();
    /**
     * Phase and last preparing progress per request. Completion checks scan every entry, so a
     * stale entry holds back the all-prepared and all-complete signals.
     */
    private final Map<ApiProvider, PendingRequest> statesByApi = new HashMap<>();
    private final List<SpiderCallback> listeners = new ArrayList<>();
    private final List<ApiResultListener> resultListeners = new ArrayList<>();
    /**
     * Built once in the constructor, one wrapper per request. The field is never reassigned.
     */
    private final List<ApiRequestWrapper> apiClients;
    /**
     * Only the most recently registered completion listener is kept; it stays null until onUpdate
     * is called.
     */
    private SettingsListener completionListener;

    /**
     * @param services The service collection for which to receive events.
     * @param executor The executor the listeners of the {@link ApiRequestDispatcher}s run on.
     */
    private ApiHandlerSource(final ApiManager services, final Executor executor) {
        this.services = services;
        // This instance is handed out before apiClients is assigned. A callback made during
        // createRequests would see apiClients as null.
        this.apiClients = ApiRequestBuilder.createRequests(this, services, executor);
    }

    /**
     * Create an event aggregator to listen to events from the given {@code ApiManager}.
     *
     * @param services The service collection for which to receive events.
     * @return A delegate for the thread used by the {@code ApiRequestDispatcher}s.
     */
    public static AsyncApiCallbackDispatcher create(final ApiManager services) {
        // A single thread means dispatcher listener events reach this class one at a time, so the
        // plain HashMaps and ArrayLists here need no locking as long as every call arrives through
        // this executor.
        final ExecutorService service =
                Executors.newSingleThreadExecutor(new NamedThreadFactory("ApiServiceResponseAggregator"));
        // The same executor runs this aggregator's events and is given to the dispatchers for
        // their listeners.
        return new AsyncApiCallbackDispatcher(service, new ApiHandlerSource(services, service));
    }

    @Override
    public void addCallback(final SpiderCallback listener) {
        this.listeners.add(listener);
    }

    @Override
    public void addListener(final ApiResultListener listener) {
        this.resultListeners.add(listener);
    }

    @Override
    public void addSettingsListener(final SettingsListener listener) {
        // Replaces any earlier listener. Passing null stops completion notices, because both
        // notifying paths check for null.
        this.completionListener = listener;
    }

    @Override
    public void flush() {
        checkCompletion();
    }

    @Override
    public void onProviderMessage(final ApiProvider api, final String error) {
        // Provider messages are forwarded as errors, so only onError listeners see them.
        onError(api, error);
    }

    @Override
    public void onComplete() {
        // Shares the busy check with flush. The listener fires on every call made while no client
        // is busy.
        checkCompletion();
    }

    /**
     * Both maps are cleared before reseeding, so requests no longer connected drop out of the
     * overall average.
     */
    @Override
    public void clearResults() {
        // Remove all request states
        statesByApi.clear();
        // After this, onProgress puts back one entry per connection and sends an "All APIs"
        // aggregate each time. statesByApi stays empty, so onPrepareComplete or onApiStateChanged
        // would throw until updateStates runs. Every client is set not busy, once for each
        // connection.
        resultsByApi.clear();

        // Initialize result trackers
        for (final ApiConnector connection : expandConnections(this.services.getApis())) {
            // Reset the progress of each connection
            this.onProgress(connection.getProvider(), EMPTY_RESULT);

            // Update the running state for each api request
            this.apiClients.forEach(client -> client.deliverFlag(false));
        }
    }

    /**
     * Clearing before updateStates leaves exactly the given APIs, all marked INACTIVE and
     * therefore counted as complete.
     */
    @Override
    public void addResults(final Collection<ApiConnector> services) {
        // Set loaded state
        statesByApi.clear();
        resultsByApi.clear();
        // Example: given {A}, statesByApi becomes {A: INACTIVE}, which already satisfies the
        // all-complete check in onApiStateChanged.
        updateStates(services, ApiState.INACTIVE);
    }

    @Override
    public void removeResults(final Collection<ApiConnector> services) {
        // Set connecting state
        statesByApi.clear();
        resultsByApi.clear();
        // PREPARING entries hold back the all-prepared signal until onPrepareComplete moves each
        // one on.
        updateStates(services, ApiState.PREPARING);
    }

    /**
     * The maps are not cleared here, so other requests keep their phase and progress.
     */
    @Override
    public void updateResults(final Collection<ApiConnector> services) {
        // Mark the given APIs as preparing without resetting the others
        updateStates(services, ApiState.PREPARING);
    }

    /**
     * Not part of either interface. The direct put is repeated inside onProgress, which also
     * notifies the listeners.
     */
    public void onApiConnected(final ApiProvider api) {
        // Update the results for this API
        resultsByApi.put(api, EMPTY_RESULT);
        this.onProgress(api, EMPTY_RESULT);
    }

    /**
     * Per-request listeners are told before the map is updated; the overall figure then includes
     * this update.
     */
    @Override
    public void onProgress(final ApiProvider api, final Progress progress) {
        // Inform progress listeners of individual progress
        this.listeners.forEach(callback -> callback.onProgress(api, progress));

        // Update the results for this API
        resultsByApi.put(api, progress);
        // The title is a fixed literal, unlike the localised preparing title.
        final Progress aggregated = this.aggregate("All APIs", this.resultsByApi);

        // Inform progress listeners for overall progress
        this.listeners.forEach(callback -> callback.onError(aggregated));
    }

    @Override
    public void onMessage(final ApiProvider api, final String message) {
        // Inform error listeners
        this.listeners.forEach(callback -> callback.onMessage(api, message));
    }

    @Override
    public void onError(final ApiProvider api, final String message) {
        // Inform warning listeners
        this.listeners.forEach(callback -> callback.onError(api, message));
    }

    /**
     * This and the result events below are passed unchanged to every result listener in
     * registration order. A listener that throws stops delivery to the ones after it.
     */
    @Override
    public void onStarted(final List<ApiResults> results) {
        // Inform callback listeners
        this.resultListeners.forEach(listener -> listener.onStarted(results));
    }

    @Override
    public void onFinished(final List<ApiResults> results) {
        this.resultListeners.forEach(listener -> listener.onFinished(results));
    }

    @Override
    public void onFailed(final List<ApiResults> results) {
        this.resultListeners.forEach(listener -> listener.onFailed(results));
    }

    @Override
    public void onCancelled(final List<ApiResults> results) {
        this.resultListeners.forEach(listener -> listener.onCancelled(results));
    }

    @Override
    public void onRetrying(final List<ApiResults> results) {
        this.resultListeners.forEach(listener -> listener.onRetrying(results));
    }

    @Override
    public void onSkipped(final List<ApiResults> results) {
        this.resultListeners.forEach(listener -> listener.onSkipped(results));
    }

    @Override
    public void onPaused(final List<ApiResults> results) {
        this.resultListeners.forEach(listener -> listener.onPaused(results));
    }

    @Override
    public void onAiResults(final AiProvider<?> provider, final List<ApiResults> results) {
        this.resultListeners.forEach(listener -> listener.onAiResults(provider, results));
    }

    @Override
    public void onProgress(final ProgressReporter progress) {
        this.resultListeners.forEach(listener -> listener.onProgress(progress));
    }

    @Override
    public void onProgressDone(final ProgressReporter progress) {
        this.resultListeners.forEach(listener -> listener.onProgressDone(progress));
    }

    @Override
    public void onLinksStarted(final Collection<AbstractLink> data, final ProgressReporter progress) {
        this.resultListeners.forEach(listener -> listener.onLinksStarted(data, progress));
    }

    @Override
    public void onLinksFinished(final Collection<AbstractLink> data, final ProgressReporter progress) {
        this.resultListeners.forEach(listener -> listener.onLinksFinished(data, progress));
    }

    @Override
    public void onLinksFailed(final Collection<AbstractLink> data, final ProgressReporter progress) {
        this.resultListeners.forEach(listener -> listener.onLinksFailed(data, progress));
    }

    @Override
    public void onLinksCancelled(final Collection<AbstractLink> data, final ProgressReporter progress) {
        this.resultListeners.forEach(listener -> listener.onLinksCancelled(data, progress));
    }

    @Override
    public void onLinksRetrying(final Collection<AbstractLink> data, final ProgressReporter progress) {
        this.resultListeners.forEach(listener -> listener.onLinksRetrying(data, progress));
    }

    @Override
    public void onAiLinks(final AiProvider<?> provider,
                               final Collection<AbstractLink> data,
                               final ProgressReporter completion) {
        this.resultListeners.forEach(listener -> listener.onAiLinks(provider, data, completion));
    }

    /**
     * Each preparing update sets the request back to PREPARING, even if it had completed. The
     * preparing aggregate covers every tracked request, not only those still preparing.
     */
    @Override
    public void onPrepareProgress(final ApiProvider requestApi, final Progress progress) {
        // Update preparing state
        this.statesByApi.put(requestApi, new PendingRequest(progress, ApiState.PREPARING));

        // Update aggregates
        final Map<ApiProvider, Progress> progressMap = this.statesByApi.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().message()));
        // Example: tracked values 0.5 and 1.0 give an aggregate of 0.75.
        final Progress aggregated = this.aggregate(Messages.translate("api.requestapidata.preparing"), progressMap);

        // Inform progress listeners for overall preparing update
        this.listeners.forEach(callback -> callback.onWarning(aggregated));
    }

    /**
     * The request must already have a state entry, or get() returns null and the dereference
     * throws. Entries come from onPrepareProgress or updateStates.
     */
    @Override
    public void onPrepareComplete(final ApiProvider requestApi) {
        // Update complete results
        final Progress progress = this.statesByApi.get(requestApi).message();
        // The last preparing progress is kept, and only the phase changes.
        this.statesByApi.put(requestApi, new PendingRequest(progress, ApiState.PREPARE_COMPLETE));

        // Manage aggregates complete state
        final boolean allComplete = this.statesByApi.values().stream().allMatch(state -> {
            // REQUEST_COMPLETE and INACTIVE also count as done. onFinished fires on every call
            // while no entry is PREPARING, not just once.
            final ApiState current = state.state();
            return current != ApiState.PREPARING;
        });

        // Inform complete state for all requests
        if (allComplete) {
            this.listeners.forEach(SpiderCallback::onFinished);
        }
    }

    /**
     * Same precondition as onPrepareComplete: a state must exist for requestApi.
     */
    @Override
    public void onApiStateChanged(final ApiProvider requestApi, final boolean success) {
        // Update complete results
        final Progress progress = this.statesByApi.get(requestApi).message();
        // Marks the request complete even if it was still PREPARING.
        this.statesByApi.put(requestApi, new PendingRequest(progress, ApiState.REQUEST_COMPLETE));

        // Manage aggregates complete state
        final boolean allComplete = this.statesByApi.values().stream().allMatch(state -> {
            final ApiState current = state.state();
            // Any PREPARING or PREPARE_COMPLETE entry holds back the signal.
            return current == ApiState.REQUEST_COMPLETE || current == ApiState.INACTIVE;
        });

        // Update completion trigger to allow import completion to be handled
        if (this.completionListener != null && allComplete) {
            // Passes the success of this last request only, not a combined result for all
            // requests.
            this.completionListener.onSettingsChanged(success);
        }
    }

    /**
     * Computes an aggregate of all the progresses.
     *
     * @param title    Title of the progress
     * @param progress All progresses to be combined
     * @return The aggregated progress
     */
    private Progress aggregate(final String title, final Map<ApiProvider, Progress> progress) {
        // Average percentage complete over all APIs
        final double allComplete = progress.values().stream().mapToDouble(Progress::getProgressAsFloat).sum();
        // Never empty here, because both callers add an entry just before calling. Example: 0.2,
        // 0.4 and 0.9 average to 0.5.
        final double percentComplete = allComplete / progress.size();

        // Build summary
        final String summary = buildSummary(title, progress);
        return new Progress(percentComplete, summary);
    }

    /**
     * Output is the title followed by one "name: current / total" line for each entry that has
     * both values set.
     */
    private static String buildSummary(final String title, final Map<ApiProvider, Progress> progress) {
        // Build summary (omits null values)
        final StringBuilder summary = new StringBuilder();
        summary.append(title).append("\n");
        for (final var entry : progress.entrySet()) {
            final ApiProvider request = entry.getKey();
            final Progress value = entry.getValue();
            // Entries reset to EMPTY_RESULT have neither value and add no line.
            if (value.getCurrent() != null && value.getTotal() != null) {
                // Each line is labelled with the request's help URL.
                summary
                        .append(request.getHelpUrl()).append(": ")
                        .append(NumberFormat.USER.format(value.getCurrent()))
                        .append(" / ")
                        .append(NumberFormat.USER.format(value.getTotal()))
                        .append("\n");
            }
        }
        // Removes the trailing newline. The title line always adds one, so the builder is never
        // empty here.
        summary.deleteCharAt(summary.length() - 1);
        return summary.toString();
    }

    /**
     * Every client is visited even after one reports busy, so each state is logged at debug level.
     */
    private boolean isAnyBusy() {
        // Return true if any of the api requests are in a running state
        boolean anyBusy = false;
        for (final ApiRequestWrapper client : this.apiClients) {
            final boolean busy = client.isBusy();
            LOGGER.debug(() -> "API: " + client.getRequest() + " busy: " + busy);
            anyBusy = anyBusy || busy;
        }
        return anyBusy;
    }

    /**
     * Fires on every call while no client is busy, so flush and onComplete can each notify.
     */
    private void checkCompletion() {
        // Update completion trigger to allow import completion to be handled
        if (!isAnyBusy() && this.completionListener != null) {
            // The no-argument form, unlike the success form used in onApiStateChanged.
            this.completionListener.onSettingsChanged();
        }
    }

    /**
     * URL Inspection is tracked as its own request but is not listed in the given collection. It
     * is added only when Search Console is in the given collection and URL Inspection is
     * connected.
     */
    private List<ApiConnector> expandConnections(final Collection<ApiConnector> services) {
        // Make the api connections modifiable
        final List<ApiConnector> connections = new ArrayList<>(services);

        // Add the URL Inspection connection when Search Console is included and URL Inspection is connected
        if (services.contains(this.services.getGscApi())) {
            // Example: with Search Console given and URL Inspection connected, one given
            // connection becomes two.
            if (this.services.getGscApi().getInspection().isConnected()) {
                connections.add(this.services.getGscApi().getInspection());
            }
        }
        // The given collection is copied and never changed.
        return connections;
    }

    /**
     * Dispatchers for requests outside the given set keep their current busy flag; this method
     * only ever sets busy to true.
     */
    private void updateStates(final Collection<ApiConnector> apis, final ApiState running) {
        final List<ApiConnector> allApis = expandConnections(apis);

        // Reset state and progress for each API
        allApis.forEach(api -> statesByApi.put(api.getProvider(), new PendingRequest(EMPTY_RESULT, running)));
        // Each given API starts again at EMPTY_RESULT, so a request prepared again loses its old
        // progress from the average.
        allApis.forEach(api -> resultsByApi.put(api.getProvider(), EMPTY_RESULT));

        // Update the running state for each api request
        final Set<ApiProvider> requests = allApis.stream().map(ApiConnector::getProvider).collect(Collectors.toSet());
        this.apiClients.forEach(client -> {
            // Clients are matched by their request against the set of providers.
            if (requests.contains(client.getRequest())) {
                client.deliverFlag(true);
            }
        });
    }
}
