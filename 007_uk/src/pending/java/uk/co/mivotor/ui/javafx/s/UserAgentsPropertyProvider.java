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

	/**
	 * Returns a fresh mutable list on each call, so callers may add to it without affecting other
	 * callers. The same list is shared by the User-Agents tab and its info pane.
	 */
	@Override
	public final List<SerializableProperty<?>> properties(final ProjectConfig projectConfig) {
		List<SerializableProperty<?>> dependencies = new ArrayList<>();
		dependencies.addAll(Arrays.asList(
				projectConfig.getBackEndConfig().getLogFileConfig().id1162298492(),
				projectConfig.getBackEndConfig().getLogFileConfig().id222405990(),
				projectConfig.getFrontEndConfig().getDateRangeConfig().id795471378(),
				projectConfig.getFrontEndConfig().getDateRangeConfig().id950495942(),
				projectConfig.getFrontEndConfig().getUserAgentsTabConfig().id795471378(),
				projectConfig.getFrontEndConfig().getUserAgentsTabConfig().id1792046545(),
				projectConfig.getFrontEndConfig().getUserAgentProperty(),
				projectConfig.getFrontEndConfig().getBotVerificationDisplayTypeProperty(),
				projectConfig.getFrontEndConfig().getHostGreenTypeProperty()
		));
		return dependencies;
	}
}
