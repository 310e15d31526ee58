/*
 * Collects the project config properties that the directories views pass to their base classes.
 * These are the back-end row count and bot-verification-updated flag, the directories tab's sort
 * and search text, time zone, date range, user agent, bot verification display type and host green
 * type. Each call reads them from the given config and returns a new modifiable list.
 */
package uk.co.mivotor.ui.javafx.directories;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.SerializablePropertyProvider;

public final class DirectoriesPropertyProvider implements SerializablePropertyProvider
{
   @Override public final List<SerializableProperty<?>> properties(
         final ProjectConfig projectConfig)
   {
      final var additionalProperties = new ArrayList<SerializableProperty<?>>();

      // Arrays.asList is fixed-size, so its entries are copied into the ArrayList that callers
      // receive.
      additionalProperties.addAll(Arrays.asList(
            projectConfig.getBackEndConfig().getLogFileConfig().getNumRowsProperty(),
            projectConfig.getBackEndConfig().getLogFileConfig().getBotVerificationUpdatedProperty(),
            projectConfig.getFrontEndConfig().getDirectoriesTabConfig().getSortDataProperty(),
            projectConfig.getFrontEndConfig().getDirectoriesTabConfig().getSearchTextProperty(),
            projectConfig.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
            projectConfig.getFrontEndConfig().getDateRangeConfig().getDateRangeProperty(),
            projectConfig.getFrontEndConfig().getUserAgentProperty(),
            projectConfig.getFrontEndConfig().getBotVerificationDisplayTypeProperty(),
            projectConfig.getFrontEndConfig().getHostGreenTypeProperty()));

      return additionalProperties;
   }
}
