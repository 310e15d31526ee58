package uk.co.mivotor.ui.javafx.i;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.id661817482;

/**
 * Lists the config properties the events tab saves and restores. The entries are the same as the
 * IP provider's except the two from the events tab config.
 */
public final class EventsPropertyProvider implements id661817482
{
    @Override
    public final List<SerializableProperty<?>> id1162298492(final ProjectConfig projectConfig)
    {
        List<SerializableProperty<?>> localList = new ArrayList<>();

        // The list is copied into an ArrayList, because the Arrays.asList view has a fixed size
        // and add would throw.
        localList.addAll(
                Arrays.asList(projectConfig.getBackEndConfig().id222405990().id1162298492(),
                        projectConfig.getBackEndConfig().id222405990().id222405990(),
                        projectConfig.getFrontEndConfig().id2067973746().id795471378(),
                        projectConfig.getFrontEndConfig().id2067973746().id950495942(),
                        projectConfig.getFrontEndConfig().id453105914().id795471378(),
                        projectConfig.getFrontEndConfig().id453105914().id1792046545(),
                        projectConfig.getFrontEndConfig().id1792046545(),
                        projectConfig.getFrontEndConfig().id795471378(),
                        projectConfig.getFrontEndConfig().id1397716326()));

        return localList;
    }

}
