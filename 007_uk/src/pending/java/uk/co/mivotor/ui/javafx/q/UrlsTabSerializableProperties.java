package uk.co.mivotor.ui.javafx.q;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.id661817482;

/**
 * Supplies the project settings that belong to the URLs tab, so they can be saved and restored
 * with the project.
 */
public final class UrlsTabSerializableProperties implements id661817482 {
    @Override
    public final List<SerializableProperty<?>> id1162298492(final ProjectConfig projectConfig) {
        final List<SerializableProperty<?>> list;
        (list = new ArrayList<SerializableProperty<?>>()).addAll(Arrays.asList(projectConfig.getBackEndConfig().id1792046545().id222405990(), projectConfig.getBackEndConfig().id222405990().id1162298492(), projectConfig.getBackEndConfig().id222405990().id222405990(), projectConfig.getFrontEndConfig().id2067973746().id795471378(), projectConfig.getFrontEndConfig().id2067973746().id950495942(), projectConfig.getFrontEndConfig().id647078399().id795471378(), projectConfig.getFrontEndConfig().id647078399().id1792046545(), projectConfig.getFrontEndConfig().id1792046545(), projectConfig.getFrontEndConfig().id647078399().id491830274(), projectConfig.getFrontEndConfig().id647078399().id134565044(), projectConfig.getFrontEndConfig().id795471378(), projectConfig.getFrontEndConfig().id1397716326()));
        return list;
    }
}
