/*
 * Callback contract for fetching time-series data for a project over a given overview request,
 * with the result handed to a consumer.
 */
package uk.co.mivotor.ui.javafx.overview;

import java.util.function.Consumer;

import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;
import uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest;

interface SampleRequest {
    void request(
            uk.co.mivotor.analyser.project.Project project,
            OverviewRequest timeFrame,
            Consumer<TimeSeriesData> callback,
            boolean skipTransactionLock
    );
}
