/*
 * Builds one ApiRequestWrapper per API provider and wires each to its service client through an
 * ExecutorApiListener running on the given executor. registerAll creates a single registrar, walks
 * API.getProviders(), and hands the registrar to each provider's setRunState, which calls back
 * into one visit overload. Each overload creates a wrapper tagged with that API's constant,
 * installs a listener on the matching client taken from ApiManager, and appends the wrapper to the
 * shared dispatchers list. That list is returned once every provider has been visited.
 */
package uk.co.mivotor.seospider.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Utility for creating ApiRequestDispatchers and bundling them into ExecutorApiListeners.
 */
final class ApiClientRegistrar implements ApiResultVisitor {

    /**
     * Filled only by the visit overloads during registerAll, in visiting order; this same list
     * object is what registerAll returns, not a copy.
     */
    private final List<ApiRequestWrapper> dispatchers = new ArrayList<>();
    private final ApiCallbacks callbacks;
    private final ApiManager services;
    private final Executor executor;

    /**
     * Create a new ApiClientRegistrar.
     *
     * @param callbacks Callbacks that are invoked when responses are received.
     * @param services  The services collection.
     * @param executor  The executor the listeners run on.
     */
    private ApiClientRegistrar(final ApiCallbacks callbacks, final ApiManager services, final Executor executor) {
        this.callbacks = callbacks;
        this.services = services;
        this.executor = executor;
    }

    /**
     * Register and return dispatchers for every API.
     *
     * @param callbacks Callbacks that are invoked when responses are received.
     * @param services  The services collection.
     * @param executor  The executor the listeners run on.
     * @return The dispatchers created for the APIs.
     */
    static List<ApiRequestWrapper> registerAll(final ApiResponseAggregator callbacks,
                                                  final ApiManager services,
                                                  final Executor executor) {
        // A fresh registrar per call, so dispatchers from separate registerAll calls never end up
        // in one list.
        final ApiClientRegistrar factory = new ApiClientRegistrar(callbacks, services, executor);
        // Each request's accept() dispatches to the matching visit overload. The list returned
        // preserves the order of API.getProviders().
        for (final ApiProvider api : API.getProviders()) {
            api.setRunState(factory);
        }
        return factory.dispatchers;
    }

    @Override
    public void visit(final MajesticApi api) {
        // The wrapper is both the listener's target and the list entry, so whatever the client
        // reports reaches the caller's callbacks through the executor and this wrapper.
        final ApiRequestWrapper dispatcher = new ApiRequestWrapper(API.API_MAJESTIC, this.callbacks);
        this.services.getMajesticApi().setListener(createListener(dispatcher));
        this.dispatchers.add(dispatcher);
    }

    @Override
    public void visit(final MozscapeApi api) {
        final ApiRequestWrapper dispatcher = new ApiRequestWrapper(API.API_MOZSCAPE, this.callbacks);
        this.services.getMozApi().setListener(createListener(dispatcher));
        this.dispatchers.add(dispatcher);
    }

    @Override
    public void visit(final AhrefsApi api) {
        final ApiRequestWrapper dispatcher = new ApiRequestWrapper(API.API_AHREFS, this.callbacks);
        this.services.getAhrefsApi().setListener(createListener(dispatcher));
        this.dispatchers.add(dispatcher);
    }

    @Override
    public void visit(final PageSpeedApi api) {
        final ApiRequestWrapper dispatcher = new ApiRequestWrapper(API.API_PAGE_SPEED, this.callbacks);
        this.services.getPageSpeedApi().setListener(createListener(dispatcher));
        this.dispatchers.add(dispatcher);
    }

    /**
     * Placeholder providers get neither a wrapper nor a listener, so the returned list can hold
     * fewer entries than API.getProviders().
     */
    @Override
    public void visit(final Placeholder unusedApi) {
    }

    @Override
    public void visit(final Ga4Api api) {
        final ApiRequestWrapper dispatcher = new ApiRequestWrapper(API.API_GA4, this.callbacks);
        this.services.getGa4Api().setListener(createListener(dispatcher));
        this.dispatchers.add(dispatcher);
    }

    @Override
    public void visit(final GscApi api) {
        final ApiRequestWrapper dispatcher = new ApiRequestWrapper(API.API_GSC, this.callbacks);
        // Search analytics here and URL inspection in the no-argument visit share the GscApi
        // client, but each sets its own listener on a separate sub-client and gets its own
        // wrapper, tagged API_GSC or API_URL_INSPECTION.
        this.services.getGscApi().getSearchAnalytics().setListener(createListener(dispatcher));
        this.dispatchers.add(dispatcher);
    }

    @Override
    public void visit() {
        final ApiRequestWrapper dispatcher = new ApiRequestWrapper(API.API_URL_INSPECTION, this.callbacks);
        this.services.getGscApi().getUrlInspection().setListener(createListener(dispatcher));
        this.dispatchers.add(dispatcher);
    }

    @Override
    public void visit(final OpenAiApi api) {
        final ApiRequestWrapper dispatcher = new ApiRequestWrapper(API.API_OPENAI, this.callbacks);
        this.services.getOpenAiApi().setListener(createListener(dispatcher));
        this.dispatchers.add(dispatcher);
    }

    @Override
    public void visit(final OllamaApi api) {
        final ApiRequestWrapper dispatcher = new ApiRequestWrapper(API.API_OLLAMA, this.callbacks);
        this.services.getOllamaApi().setListener(createListener(dispatcher));
        this.dispatchers.add(dispatcher);
    }

    @Override
    public void visit(final GeminiApi api) {
        final ApiRequestWrapper dispatcher = new ApiRequestWrapper(API.API_GEMINI, this.callbacks);
        this.services.getGeminiApi().setListener(createListener(dispatcher));
        this.dispatchers.add(dispatcher);
    }

    @Override
    public void visit(final AnthropicApi api) {
        final ApiRequestWrapper dispatcher = new ApiRequestWrapper(API.API_ANTHROPIC, this.callbacks);
        this.services.getCredits().setListener(createListener(dispatcher));
        this.dispatchers.add(dispatcher);
    }

    /**
     * Each wrapper gets its own listener, but every listener shares the one executor passed to
     * registerAll.
     */
    private ExecutorApiListener createListener(final ApiRequestWrapper dispatcher) {
        return new ExecutorApiListener(this.executor, dispatcher);
    }
}
