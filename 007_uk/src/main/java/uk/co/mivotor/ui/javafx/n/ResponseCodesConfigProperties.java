/*
 * Collects twelve serializable properties from a project configuration: back-end URL and log-file
 * settings, front-end date range, user agent and bot verification display settings, and the
 * response codes tab's search, sort, filter and comparison settings. The single method reads each
 * one through getter chains on the given configuration and returns them together in the order
 * listed.
 */
package uk.co.mivotor.ui.javafx.n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.SerializablePropertyProvider;

public final class ResponseCodesConfigProperties implements SerializablePropertyProvider
{
	@Override
	public final List<SerializableProperty<?>> properties(final ProjectConfig projectConfig)
	{
		// Copying into an ArrayList makes the returned list resizable, unlike the fixed-size list
		// Arrays.asList gives alone, and each call builds its own list.
		final List<SerializableProperty<?>> properties = new ArrayList<>();
		properties.addAll(Arrays.asList(
				projectConfig.getBackEndConfig().getUrlDataConfig().getLastImportTime(),
				projectConfig.getBackEndConfig().getLogFileConfig().getNumRowsProperty(),
				projectConfig.getBackEndConfig().getLogFileConfig().getBotVerificationUpdatedProperty(),
				projectConfig.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
				projectConfig.getFrontEndConfig().getDateRangeConfig().getDateRangeProperty(),
				projectConfig.getFrontEndConfig().getResponseCodesTabConfig().getSearchTextProperty(),
				projectConfig.getFrontEndConfig().getResponseCodesTabConfig().getSortDataProperty(),
				projectConfig.getFrontEndConfig().getUserAgentProperty(),
				projectConfig.getFrontEndConfig().getResponseCodesTabConfig().getResponseCodesFilterData().getUseLastResponseProperty(),
				projectConfig.getFrontEndConfig().getResponseCodesTabConfig().getResponseCodesFilterData().getResponseCodesFilterTypeProperty(),
				projectConfig.getFrontEndConfig().getResponseCodesTabConfig().getUrlDataComparisonTypeProperty(),
				projectConfig.getFrontEndConfig().getBotVerificationDisplayTypeProperty()));
		return properties;
	}
}
