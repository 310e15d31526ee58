package uk.co.mivotor.ui.javafx.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.id661817482;

/**
 * Lists the project settings whose changes affect the bytes tab. A new setting the tab depends on
 * must be added here, or changing it will not update the tab.
 */
public final class BytesTabProperties implements id661817482 {
    @Override
    public final List<SerializableProperty<?>> id1162298492(ProjectConfig activeProjectConfig) {
        final var configs = new ArrayList<SerializableProperty<?>>();

        configs.addAll(Arrays.asList(
                activeProjectConfig.getBackEndConfig().id222405990().id1162298492(),
                activeProjectConfig.getBackEndConfig().id222405990().id222405990(),
                activeProjectConfig.getFrontEndConfig().id1369318439().id1792046545(),
                activeProjectConfig.getFrontEndConfig().id1369318439().id795471378(),
                activeProjectConfig.getFrontEndConfig().id2067973746().id795471378(),
                activeProjectConfig.getFrontEndConfig().id2067973746().id950495942(),
                activeProjectConfig.getFrontEndConfig().id1792046545(),
                activeProjectConfig.getFrontEndConfig().id795471378(),
                activeProjectConfig.getFrontEndConfig().id1397716326()));

        return configs;
    }
}
