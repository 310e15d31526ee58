/*
 * A single-method contract that takes a cancel policy, a request and a consumer of row data.
 */
package uk.co.mivotor.ui.javafx.n;

import java.util.function.Consumer;

import uk.co.mivotor.analyser.project.api.RowData;
import uk.co.mivotor.utils.utils.CancelPolicy;

public interface RequestHandler<R> {
    void request(CancelPolicy token, R request, Consumer<RowData> callback);
}
