/*
 * Lists the project settings the User-Agents screen depends on: row count, bot-verification update
 * marker, time zone, date range, the tab's search text and sort, selected user agent, bot display
 * type and host type. Each call reads them from the given config and returns them in that fixed
 * order.
 */
package uk.co.mivotor.ui.javafx.s;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.SerializablePropertyProvider;

/**
 * Property provider for the User-Agents screen.
 */
public final class UserAgentsPropertyProvider implements SerializablePropertyProvider {

	@Override
	public final List<SerializableProperty<?>> properties(final ProjectConfig projectConfig) {
		// A new ArrayList per call gives each caller its own growable list, unlike the fixed-size
		// list from Arrays.asList.
		List<SerializableProperty<?>> dependencies = new ArrayList<>();
		dependencies.addAll(Arrays.asList(
				projectConfig.getBackEndConfig().getLogFileConfig().getNumRowsProperty(),
				projectConfig.getBackEndConfig().getLogFileConfig().getBotVerificationUpdatedProperty(),
				projectConfig.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
				projectConfig.getFrontEndConfig().getDateRangeConfig().getDateRangeProperty(),
				projectConfig.getFrontEndConfig().getUserAgentsTabConfig().getSearchTextProperty(),
				projectConfig.getFrontEndConfig().getUserAgentsTabConfig().getSortDataProperty(),
				projectConfig.getFrontEndConfig().getUserAgentProperty(),
				projectConfig.getFrontEndConfig().getBotVerificationDisplayTypeProperty(),
				projectConfig.getFrontEndConfig().getHostGreenTypeProperty()
		));
		return dependencies;
	}
}
