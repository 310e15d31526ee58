package uk.co.mivotor.ui.javafx.q;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.SerializablePropertyProvider;

/**
 * Supplies the project settings that belong to the URLs tab, so they can be saved and restored
 * with the project.
 */
public final class UrlsTabSerializableProperties implements SerializablePropertyProvider {
    @Override
    public final List<SerializableProperty<?>> properties(final ProjectConfig projectConfig) {
        final List<SerializableProperty<?>> list;
        (list = new ArrayList<SerializableProperty<?>>()).addAll(Arrays.asList(projectConfig.getBackEndConfig().getUrlDataConfig().id222405990(), projectConfig.getBackEndConfig().getLogFileConfig().id1162298492(), projectConfig.getBackEndConfig().getLogFileConfig().id222405990(), projectConfig.getFrontEndConfig().getDateRangeConfig().id795471378(), projectConfig.getFrontEndConfig().getDateRangeConfig().id950495942(), projectConfig.getFrontEndConfig().getUrlsTabConfig().id795471378(), projectConfig.getFrontEndConfig().getUrlsTabConfig().id1792046545(), projectConfig.getFrontEndConfig().getUserAgentProperty(), projectConfig.getFrontEndConfig().getUrlsTabConfig().id491830274(), projectConfig.getFrontEndConfig().getUrlsTabConfig().id134565044(), projectConfig.getFrontEndConfig().getBotVerificationDisplayTypeProperty(), projectConfig.getFrontEndConfig().getHostGreenTypeProperty()));
        return list;
    }
}
