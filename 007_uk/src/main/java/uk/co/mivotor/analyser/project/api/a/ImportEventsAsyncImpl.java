/*
 * Moves each ImportEventsApi call off the caller's thread. Each call becomes a task on the worker
 * executor, and its result is then passed to the consumer through callbackExecutor. The blocking
 * database work and the consumer therefore run on whatever threads those two executors provide.
 */
package uk.co.mivotor.analyser.project.api.a;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.LongConsumer;

import uk.co.mivotor.analyser.db.tables.ImportEvent;
import uk.co.mivotor.utils.utils.DateRange;

public final class ImportEventsAsyncImpl implements ImportEventsAsync {

    private final ImportEventsApi api;
    private final ExecutorService executor;
    /**
     * Runs only the consumer invocation, and only after the api call has finished on the worker.
     */
    private final Executor callbackExecutor;

    public ImportEventsAsyncImpl(ImportEventsApi api, ExecutorService executor, Executor callbackExecutor) {
        this.api = api;
        this.executor = executor;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public final void getImportEvents(Consumer<List<ImportEvent>> consumer) {
        executor.execute(() -> {
            final List<ImportEvent> list = api.getImportEvents();
            // If the api call throws, this line is never reached and the consumer is not called.
            // After a handled SQLException, the consumer receives the empty list.
            callbackExecutor.execute(() -> consumer.accept(list));
        });
    }

    @Override
    public final void getTotalLogLines(LongConsumer consumer) {
        executor.execute(() -> {
            final long count = api.getTotalLogLines();
            callbackExecutor.execute(() -> consumer.accept(count));
        });
    }

    @Override
    public final void getLogsDateRange(Consumer<DateRange> consumer) {
        executor.execute(() -> {
            final DateRange result = api.getLogsDateRange();
            // After a handled SQLException, result is null and the consumer receives null.
            callbackExecutor.execute(() -> consumer.accept(result));
        });
    }

    @Override
    public final void deleteImportEvents(List<ImportEvent> eventList) {
        // There is no completion callback; progress is visible only through the api's dialog.
        executor.execute(() -> {
            api.deleteImportEvents(eventList);
        });
    }
}
