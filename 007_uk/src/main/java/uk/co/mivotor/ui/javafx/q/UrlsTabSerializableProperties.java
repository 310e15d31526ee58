/*
 * Lists the twelve config properties tied to the URLs tab. From the back-end config these are the
 * URL data import time, the log row count and the bot verification update flag. From the front-end
 * config they are time zone, date range, URLs search text, sort, user agent, group filter,
 * comparison type, bot verification display type and the HostGreenType property.
 */
package uk.co.mivotor.ui.javafx.q;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.SerializablePropertyProvider;

public final class UrlsTabSerializableProperties implements SerializablePropertyProvider {
    @Override
    public final List<SerializableProperty<?>> properties(final ProjectConfig projectConfig) {
        final List<SerializableProperty<?>> list;
        (list = new ArrayList<SerializableProperty<?>>()).addAll(Arrays.asList(projectConfig.getBackEndConfig().getUrlDataConfig().getLastImportTime(), projectConfig.getBackEndConfig().getLogFileConfig().getNumRowsProperty(), projectConfig.getBackEndConfig().getLogFileConfig().getBotVerificationUpdatedProperty(), projectConfig.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(), projectConfig.getFrontEndConfig().getDateRangeConfig().getDateRangeProperty(), projectConfig.getFrontEndConfig().getUrlsTabConfig().getSearchTextProperty(), projectConfig.getFrontEndConfig().getUrlsTabConfig().getSortDataProperty(), projectConfig.getFrontEndConfig().getUserAgentProperty(), projectConfig.getFrontEndConfig().getUrlsTabConfig().urlsFilterTypeProperty(), projectConfig.getFrontEndConfig().getUrlsTabConfig().urlDataComparisonTypeProperty(), projectConfig.getFrontEndConfig().getBotVerificationDisplayTypeProperty(), projectConfig.getFrontEndConfig().getHostGreenTypeProperty()));
        return list;
    }
}
