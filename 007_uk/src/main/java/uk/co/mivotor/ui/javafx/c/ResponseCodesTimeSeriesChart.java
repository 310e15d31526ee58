/*
 * Overview chart of response codes over time, starting with an empty color map; data comes from
 * the manager's URL response code request.
 */
package uk.co.mivotor.ui.javafx.c;

import java.util.Collections;

public final class ResponseCodesTimeSeriesChart extends AbstractOverviewChart {

    public ResponseCodesTimeSeriesChart(final String name) {
        super(name,
                uk.co.mivotor.ui.a.Translations.translate("responsecodes.time_series.responsecodes.title"),
                uk.co.mivotor.ui.a.Translations.translate("tooltip.num_of_events"),
                Collections.emptyMap(),
                "table.placeholder.url.none_selected",
                "table.placeholder.url.too_many_selected");
    }

    @Override
    protected final DataRequester createRequester(final uk.co.mivotor.analyser.project.Project project) {
        // The cast holds because AbstractDetailsChart.load always passes the
        // DetailsOverTimeRequest that buildRequest makes.
        return (o, r, c) -> project.getManager()
                .requestUrlResponseCodesOverTime(o, (uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest) r, c);
    }
}
