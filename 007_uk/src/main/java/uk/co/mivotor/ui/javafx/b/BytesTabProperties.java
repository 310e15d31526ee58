/*
 * Lists the config properties the bytes tab reacts to. These are the log file's row count and bot
 * verification update flag, the tab's sort and search text, the date range and its time zone, the
 * user agent, the bot verification display type and the host green type.
 */
package uk.co.mivotor.ui.javafx.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.SerializablePropertyProvider;

public final class BytesTabProperties implements SerializablePropertyProvider {
    @Override
    public final List<SerializableProperty<?>> properties(ProjectConfig activeProjectConfig) {
        // Each call returns a new mutable list, so a caller adding to it does not affect other
        // callers.
        final var configs = new ArrayList<SerializableProperty<?>>();

        configs.addAll(Arrays.asList(
                activeProjectConfig.getBackEndConfig().getLogFileConfig().getNumRowsProperty(),
                activeProjectConfig.getBackEndConfig().getLogFileConfig().getBotVerificationUpdatedProperty(),
                activeProjectConfig.getFrontEndConfig().getBytesTabConfig().getSortDataProperty(),
                activeProjectConfig.getFrontEndConfig().getBytesTabConfig().getSearchTextProperty(),
                activeProjectConfig.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
                activeProjectConfig.getFrontEndConfig().getDateRangeConfig().getDateRangeProperty(),
                activeProjectConfig.getFrontEndConfig().getUserAgentProperty(),
                activeProjectConfig.getFrontEndConfig().getBotVerificationDisplayTypeProperty(),
                activeProjectConfig.getFrontEndConfig().getHostGreenTypeProperty()));

        return configs;
    }
}
