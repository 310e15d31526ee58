/*
 * Supplies an overview chart of individual response times for the selected URLs over a time range.
 * The constructor fills in the labels and placeholder keys of AbstractOverviewChart.
 * createRequester returns a requester that passes its time range, selection and consumer on to
 * requestUrlResponseTimeOverTime of the project's manager.
 */
package uk.co.mivotor.ui.javafx.c;

import java.util.Collections;

/**
 * Time series of the response times for the selected URLs.
 */
public final class ResponseTimeTimeSeriesProvider extends AbstractOverviewChart {

    /**
     * Title and tooltip are the same translated text, and only the y-axis label varies between
     * instances.
     */
    public ResponseTimeTimeSeriesProvider(String yAxisLabel) {
        // Title and tooltip use the response time field label of the log lines; the last two
        // arguments are left as message keys.
        super(
                yAxisLabel,
                uk.co.mivotor.ui.a.Translations.translate("response_time"),
                uk.co.mivotor.ui.a.Translations.translate("response_time"),
                Collections.emptyMap(),
                "table.placeholder.url.none_selected",
                "table.placeholder.url.too_many_selected"
        );
    }

    @Override
    protected final DataRequester createRequester(uk.co.mivotor.analyser.project.Project project) {
        // The selection is cast to the response-codes selection type, so a selection of any other
        // type fails at runtime.
        return (timeRange, selection, consumer) -> project.getManager()
                .requestUrlResponseTimeOverTime(timeRange, (uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest) selection, consumer);
    }
}
