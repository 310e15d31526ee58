/*
 * Gathers the serializable settings the countries views depend on: the log-file row count and
 * bot-verification flag, the time zone and date range, this tab's search text and sort, the user
 * agent and the bot-verification display type. CountriesTab uses the list through getProperties,
 * and CountriesTimeSeriesTab passes an instance to its superclass constructor.
 */
package uk.co.mivotor.ui.javafx.countries;

import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.SerializablePropertyProvider;

public final class CountriesConfigProperties implements SerializablePropertyProvider {
    @Override
    public List<SerializableProperty<?>> properties(ProjectConfig projectConfig) {
        var tableConfig = projectConfig.getBackEndConfig()
                .getLogFileConfig();
        var countriesTabConfig = projectConfig.getFrontEndConfig()
                .getCountriesTabConfig();

        // List.of returns an unmodifiable list and throws on null elements, so every getter here
        // must return a non-null property.
        return List.of(
                tableConfig.getNumRowsProperty(),
                tableConfig.getBotVerificationUpdatedProperty(),
                projectConfig.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
                projectConfig.getFrontEndConfig().getDateRangeConfig().getDateRangeProperty(),
                countriesTabConfig.getSearchTextProperty(),
                countriesTabConfig.getSortDataProperty(),
                projectConfig.getFrontEndConfig().getUserAgentProperty(),
                projectConfig.getFrontEndConfig().getBotVerificationDisplayTypeProperty());
    }
}
