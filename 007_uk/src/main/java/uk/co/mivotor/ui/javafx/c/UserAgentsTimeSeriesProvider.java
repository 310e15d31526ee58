/*
 * Supplies an overview chart counting events of the selected user agents over a time range.
 * Construction passes labels and placeholder keys to AbstractOverviewChart. createRequester
 * returns a requester that forwards each time range, selection and consumer to
 * requestUserAgentEventsOverTime on the project's manager.
 */
package uk.co.mivotor.ui.javafx.c;

import java.util.Collections;

/**
 * Time series of events for the selected user agents.
 */
public final class UserAgentsTimeSeriesProvider extends AbstractOverviewChart {

    /**
     * Unlike the URL and directory charts, this one uses the user agent placeholder keys.
     */
    public UserAgentsTimeSeriesProvider(String yAxisLabel) {
        // The last two arguments are left as message keys, unlike the title and tooltip, which are
        // looked up here.
        super(
                yAxisLabel,
                uk.co.mivotor.ui.a.Translations.translate("useragents.time_series.events.title"),
                uk.co.mivotor.ui.a.Translations.translate("tooltip.num_of_events"),
                Collections.emptyMap(),
                "table.placeholder.user_agent.none_selected",
                "table.placeholder.user_agent.too_many_selected"
        );
    }

    @Override
    protected final DataRequester createRequester(uk.co.mivotor.analyser.project.Project project) {
        // The selection is cast to the response-codes selection type, so a selection of any other
        // type fails at runtime.
        return (timeRange, selection, consumer) -> project.getManager()
                .requestUserAgentEventsOverTime(timeRange, (uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest) selection, consumer);
    }
}
