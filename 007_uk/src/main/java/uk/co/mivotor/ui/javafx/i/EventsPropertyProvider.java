/*
 * Gathers the configuration properties that the Events tab and its URL details pane are given,
 * reading each one through the back-end and front-end sections of ProjectConfig.
 * EventsTab.getProperties and EventsUrlInfoTab each create a new instance and call properties, and
 * nothing is kept between calls.
 */
package uk.co.mivotor.ui.javafx.i;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.SerializablePropertyProvider;

public final class EventsPropertyProvider implements SerializablePropertyProvider
{
    @Override
    public final List<SerializableProperty<?>> properties(final ProjectConfig projectConfig)
    {
        // A fresh ArrayList on each call, so every caller gets its own mutable list rather than
        // the fixed-size view that Arrays.asList returns.
        List<SerializableProperty<?>> localList = new ArrayList<>();

        localList.addAll(
                Arrays.asList(projectConfig.getBackEndConfig().getLogFileConfig().getNumRowsProperty(),
                        projectConfig.getBackEndConfig().getLogFileConfig().getBotVerificationUpdatedProperty(),
                        projectConfig.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
                        projectConfig.getFrontEndConfig().getDateRangeConfig().getDateRangeProperty(),
                        projectConfig.getFrontEndConfig().getEventsTabConfig().getSearchTextProperty(),
                        projectConfig.getFrontEndConfig().getEventsTabConfig().getSortDataProperty(),
                        projectConfig.getFrontEndConfig().getUserAgentProperty(),
                        projectConfig.getFrontEndConfig().getBotVerificationDisplayTypeProperty(),
                        projectConfig.getFrontEndConfig().getHostGreenTypeProperty()));

        return localList;
    }

}
