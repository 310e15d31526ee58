package uk.co.mivotor.ui.javafx.s;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.id661817482;

/**
 * Property provider for the User-Agents screen.
 */
public final class UserAgentsPropertyProvider implements id661817482 {

	/**
	 * Returns a fresh mutable list on each call, so callers may add to it without affecting other
	 * callers. The same list is shared by the User-Agents tab and its info pane.
	 */
	@Override
	public final List<SerializableProperty<?>> id1162298492(final ProjectConfig projectConfig) {
		List<SerializableProperty<?>> dependencies = new ArrayList<>();
		dependencies.addAll(Arrays.asList(
				projectConfig.getBackEndConfig().id222405990().id1162298492(),
				projectConfig.getBackEndConfig().id222405990().id222405990(),
				projectConfig.getFrontEndConfig().id2067973746().id795471378(),
				projectConfig.getFrontEndConfig().id2067973746().id950495942(),
				projectConfig.getFrontEndConfig().id134565044().id795471378(),
				projectConfig.getFrontEndConfig().id134565044().id1792046545(),
				projectConfig.getFrontEndConfig().id1792046545(),
				projectConfig.getFrontEndConfig().id795471378(),
				projectConfig.getFrontEndConfig().id1397716326()
		));
		return dependencies;
	}
}
