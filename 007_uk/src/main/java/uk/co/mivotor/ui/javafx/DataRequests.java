/*
 * Declares row-data requests with a handler, begin and end calls, and id checks and generation.
 */
package uk.co.mivotor.ui.javafx;

import java.util.function.Consumer;

public interface DataRequests {

    void request(String message, int importSize, Consumer<uk.co.mivotor.analyser.project.api.RowData> handler);

    void begin();

    void end();

    boolean hasId(long id);

    long nextId();
}
