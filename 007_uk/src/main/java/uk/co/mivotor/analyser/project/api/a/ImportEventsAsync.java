/*
 * Callback form of the import-event calls, where results go to consumers instead of being returned
 * and the delete reports nothing back.
 */
package uk.co.mivotor.analyser.project.api.a;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.LongConsumer;

import uk.co.mivotor.analyser.db.tables.ImportEvent;
import uk.co.mivotor.utils.utils.DateRange;

public interface ImportEventsAsync {
    void getImportEvents(Consumer<List<ImportEvent>> consumer);

    void getTotalLogLines(LongConsumer consumer);

    void getLogsDateRange(Consumer<DateRange> consumer);

    void deleteImportEvents(List<ImportEvent> eventList);
}
