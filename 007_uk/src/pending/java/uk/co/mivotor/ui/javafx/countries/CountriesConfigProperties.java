package uk.co.mivotor.ui.javafx.countries;

import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.SerializablePropertyProvider;

/**
 * Config properties saved for the countries view; CountriesTimeSeriesTab uses the same set, so a
 * change here affects both tabs.
 */
public final class CountriesConfigProperties implements SerializablePropertyProvider {
    @Override
    public List<SerializableProperty<?>> properties(ProjectConfig projectConfig) {
        var tableConfig = projectConfig.getBackEndConfig()
                .getLogFileConfig();
        var countriesTabConfig = projectConfig.getFrontEndConfig()
                .getCountriesTabConfig();

        // Order follows this list: table config entries, then shared entries, then countries tab
        // entries, then project-level entries.
        return List.of(
                tableConfig.id1162298492(),
                tableConfig.id222405990(),
                projectConfig.getFrontEndConfig().getDateRangeConfig().id795471378(),
                projectConfig.getFrontEndConfig().getDateRangeConfig().id950495942(),
                countriesTabConfig.id795471378(),
                countriesTabConfig.id1792046545(),
                projectConfig.getFrontEndConfig().getUserAgentProperty(),
                projectConfig.getFrontEndConfig().getBotVerificationDisplayTypeProperty());
    }
}
