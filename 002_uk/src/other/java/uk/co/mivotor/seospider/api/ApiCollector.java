/*
 * Builds an ApiHandler for each API that calls back into this collector. collect hands a fresh
 * collector to every value from API.id406866189(). Each overload creates a handler with the shared
 * config, submits a task pairing it with the shared executor to an API-specific object taken from
 * services, then records it. collect returns the recorded handlers in the order the overloads ran;
 * the analytics overload records none.
 */
package uk.co.mivotor.seospider.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

final class ApiCollector implements id2070281971 {

    /**
     * Filled only by the overloads and returned as is by collect, so the caller receives this list
     * itself rather than a copy.
     */
    private final List<ApiHandler> apis = new ArrayList<>();
    private final id2019801722 config;
    private final id284993349 services;
    private final Executor executor;

    /**
     * Private, so instances exist only inside collect, each used for a single pass over the APIs.
     */
    private ApiCollector(final id2019801722 config, 
            final id284993349 services, 
            final Executor executor) {
        this.config = config;
        this.services = services;
        this.executor = executor;
    }

    static List collect(final id124064123 config, 
            final id284993349 services, final Executor executor) {
        final ApiCollector collector = new ApiCollector(config, services, executor);

        // Each API is given the collector; handlers appear only when one of the overloads below is
        // invoked.
        for (final API api : API.id406866189()) {
            api.id1986286646(collector);
        }

        return collector.apis;
    }

    @Override
    public final void id1986286646(final id499292051 majestic) {
        final ApiHandler handler = new ApiHandler(API.API_MAJESTIC, config);
        // The handler is added only after its task is submitted, so if submission throws, the
        // handler is not listed; every overload below keeps this order.
        services.id234677204().id1986286646(newTask(handler));
        apis.add(handler);
    }

    @Override
    public final void id1986286646(final id1702790497 mozscape) {
        final ApiHandler handler = new ApiHandler(API.API_MOZSCAPE, config);
        services.id247932021().id1986286646(newTask(handler));
        apis.add(handler);
    }

    @Override
    public final void id1986286646(final id1491090013 ahrefs) {
        final ApiHandler handler = new ApiHandler(API.API_AHREFS, config);
        services.id1434253325().id1986286646(newTask(handler));
        apis.add(handler);
    }

    @Override
    public final void id1986286646(final id247932021 pageSpeed) {
        final ApiHandler handler = new ApiHandler(API.API_PAGE_SPEED, config);
        services.id499292051().id1986286646(newTask(handler));
        apis.add(handler);
    }

    @Override
    public final void id1986286646(final id1986286646 analytics) {
        // No handler is registered for this API
    }

    @Override
    public final void id1986286646(final id type) {
        final ApiHandler handler = new ApiHandler(API.API_GA4, config);
        services.id406866189().id1986286646(newTask(handler));
        apis.add(handler);
    }

    @Override
    public final void id1986286646(final id234677204 searchConsole) {
        final ApiHandler handler = new ApiHandler(API.API_GSC, config);
        // Search Console and URL inspection both reach their target through services.id(), via
        // different accessors.
        services.id().id1042291041().id1986286646(newTask(handler));
        apis.add(handler);
    }

    /**
     * The only overload with no parameter; it registers the URL inspection handler.
     */
    @Override
    public final void id1986286646() {
        final ApiHandler handler = new ApiHandler(API.API_URL_INSPECTION, config);
        services.id().id762949364().id1986286646(newTask(handler));
        apis.add(handler);
    }

    @Override
    public final void id1986286646(final id896187477 openAi) {
        final ApiHandler handler = new ApiHandler(API.API_OPENAI, config);
        services.id1491090013().id1986286646(newTask(handler));
        apis.add(handler);
    }

    @Override
    public final void id1986286646(final id185793919 ollama) {
        final ApiHandler handler = new ApiHandler(API.API_OLLAMA, config);
        services.id1702790497().id1986286646(newTask(handler));
        apis.add(handler);
    }

    @Override
    public final void id1986286646(final id142006137 gemini) {
        final ApiHandler handler = new ApiHandler(API.API_GEMINI, config);
        services.id896187477().id1986286646(newTask(handler));
        apis.add(handler);
    }

    @Override
    public final void id1986286646(final id406866189 anthropic) {
        final ApiHandler handler = new ApiHandler(API.API_ANTHROPIC, config);
        services.id945878610().id1986286646(newTask(handler));
        apis.add(handler);
    }

    /**
     * Each call makes a new task holding the shared executor and one handler, so no task is shared
     * between APIs.
     */
    private id346525037 newTask(final ApiHandler handler) {
        return new id346525037(executor, handler);
    }

}
