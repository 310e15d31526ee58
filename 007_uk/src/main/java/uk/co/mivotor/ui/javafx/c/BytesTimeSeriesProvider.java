/*
 * Sets up the shared overview chart to show bytes transferred per URL over time. The constructor
 * passes translated title and tooltip text and the URL placeholder keys to the superclass, and
 * createRequester sends each data request to the project manager's URL bytes query.
 */
package uk.co.mivotor.ui.javafx.c;

import java.util.Collections;

public final class BytesTimeSeriesProvider extends AbstractOverviewChart {

    public BytesTimeSeriesProvider(String yAxisLabel) {
        super(
                yAxisLabel,
                uk.co.mivotor.ui.a.Translations.translate("bytes.time_series.bytes.title"),
                uk.co.mivotor.ui.a.Translations.translate("tooltip.total_bytes"),
                Collections.emptyMap(),
                "table.placeholder.url.none_selected",
                "table.placeholder.url.too_many_selected"
        );
    }

    @Override
    protected final DataRequester createRequester(uk.co.mivotor.analyser.project.Project project) {
        // The selection is cast to DetailsOverTimeRequest when the requester runs, so any other
        // selection type throws ClassCastException.
        return (timeRange, selection, consumer) -> project.getManager()
                .requestUrlBytesOverTime(timeRange, (uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest) selection, consumer);
    }
}
