/*
 * Callback contract through which an overview chart asks for its time-series data, delivering the
 * result to a consumer and optionally forcing a fresh request.
 */
package uk.co.mivotor.ui.javafx.overview;

import java.util.function.Consumer;

import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;
import uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest;

interface ChartDataRequester {

    /**
     * Defines how the chart's data is requested.
     */
    void request(OverviewRequest request, Consumer<TimeSeriesData> consumer, boolean force);
}
