/*
 * Lists the config properties the referer views depend on: log row count, time zone, date range,
 * referers search text and sort, user agent, and bot-verification display type.
 */
package uk.co.mivotor.ui.javafx.m;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;

public final class SerializablePropertyProvider implements uk.co.mivotor.ui.javafx.SerializablePropertyProvider {

  @Override
  public final List<SerializableProperty<?>> properties(final ProjectConfig projectConfig) {
    final ArrayList<SerializableProperty<?>> properties = new ArrayList<>();
    // A new mutable list is built on every call, in argument order, so each caller gets its own
    // list.
    properties.addAll(Arrays.asList(
      projectConfig.getBackEndConfig().getLogFileConfig().getNumRowsProperty(),
      projectConfig.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
      projectConfig.getFrontEndConfig().getDateRangeConfig().getDateRangeProperty(),
      projectConfig.getFrontEndConfig().getReferersTabConfig().getSearchTextProperty(),
      projectConfig.getFrontEndConfig().getReferersTabConfig().getSortDataProperty(),
      projectConfig.getFrontEndConfig().getUserAgentProperty(),
      projectConfig.getFrontEndConfig().getBotVerificationDisplayTypeProperty()));
    return properties;
  }
}
