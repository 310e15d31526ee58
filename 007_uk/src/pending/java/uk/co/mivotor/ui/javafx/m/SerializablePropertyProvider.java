package uk.co.mivotor.ui.javafx.m;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.PropertySource;

/**
 * Lists the config properties that are saved and restored with a project. ReferersTab and
 * RefererInfoTable both use this one list, so changes here affect both.
 */
public final class SerializablePropertyProvider implements PropertySource {

  @Override
  public final List<SerializableProperty<?>> getSerializableProperties(final ProjectConfig projectConfig) {
    final ArrayList<SerializableProperty<?>> properties = new ArrayList<>();
    // The order is fixed by this list. Any new persisted tab setting has to be added here, or it
    // will not be saved.
    properties.addAll(Arrays.asList(
      projectConfig.getBackEndConfig().getLimits().getLimitProperty(),
      projectConfig.getBackEndConfig().getLimits().getSecondaryLimitProperty(),
      projectConfig.getTabConfigs().getSharedTab().getFilterProperty(),
      projectConfig.getTabConfigs().getSharedTab().getSearchProperty(),
      projectConfig.getTabConfigs().getReferers().getRowLimitProperty(),
      projectConfig.getTabConfigs().getReferers().getDepthProperty(),
      projectConfig.getTabConfigs().getEventsProperty(),
      projectConfig.getTabConfigs().getOrderProperty(),
      projectConfig.getTabConfigs().getSelectionProperty()));
    return properties;
  }
}
