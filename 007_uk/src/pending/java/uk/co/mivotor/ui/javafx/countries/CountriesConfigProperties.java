package uk.co.mivotor.ui.javafx.countries;

import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.id661817482;

/**
 * Config properties saved for the countries view; CountriesTimeSeriesTab uses the same set, so a
 * change here affects both tabs.
 */
public final class CountriesConfigProperties implements id661817482 {
    @Override
    public List<SerializableProperty<?>> id1162298492(ProjectConfig projectConfig) {
        var tableConfig = projectConfig.getBackEndConfig()
                .id222405990();
        var countriesTabConfig = projectConfig.getFrontEndConfig()
                .id1017830957();

        // Order follows this list: table config entries, then shared entries, then countries tab
        // entries, then project-level entries.
        return List.of(
                tableConfig.id1162298492(),
                tableConfig.id222405990(),
                projectConfig.getFrontEndConfig().id2067973746().id795471378(),
                projectConfig.getFrontEndConfig().id2067973746().id950495942(),
                countriesTabConfig.id795471378(),
                countriesTabConfig.id1792046545(),
                projectConfig.getFrontEndConfig().id1792046545(),
                projectConfig.getFrontEndConfig().id795471378());
    }
}
