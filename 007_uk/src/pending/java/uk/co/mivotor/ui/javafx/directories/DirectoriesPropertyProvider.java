package uk.co.mivotor.ui.javafx.directories;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.id661817482;

/**
 * Lists the config properties shared by the directories tab and its detail tabs; all three detail
 * tabs use a new instance of this provider.
 */
public final class DirectoriesPropertyProvider implements id661817482
{
   @Override public final List<SerializableProperty<?>> id1162298492(
         final ProjectConfig projectConfig)
   {
      // Returns a mutable copy, so callers can add their own properties.
      final var additionalProperties = new ArrayList<SerializableProperty<?>>();

      additionalProperties.addAll(Arrays.asList(
            projectConfig.getBackEndConfig().id222405990().id1162298492(),
            projectConfig.getBackEndConfig().id222405990().id222405990(),
            projectConfig.getFrontEndConfig().id1302779386().id1792046545(),
            projectConfig.getFrontEndConfig().id1302779386().id795471378(),
            projectConfig.getFrontEndConfig().id2067973746().id795471378(),
            projectConfig.getFrontEndConfig().id2067973746().id950495942(),
            projectConfig.getFrontEndConfig().id1792046545(),
            projectConfig.getFrontEndConfig().id795471378(),
            projectConfig.getFrontEndConfig().id1397716326()));

      return additionalProperties;
   }
}
