/*
 * Returns the SerializableProperty list that a component derives from a given ProjectConfig.
 */
package uk.co.mivotor.ui.javafx;

import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;

public interface SerializablePropertyProvider {

    List<SerializableProperty<?>> properties(ProjectConfig projectConfig);
}
