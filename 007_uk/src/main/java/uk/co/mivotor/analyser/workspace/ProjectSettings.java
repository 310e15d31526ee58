/*
 * Base class for per-project settings. They are stored in project.properties under the project
 * path and auto-saved, with no defaults, and the project name falls back to an empty string.
 */
package uk.co.mivotor.analyser.workspace;

import uk.co.mivotor.utils.utils.PropertiesSettings;
import uk.co.mivotor.utils.utils.SaveMode;

public abstract class ProjectSettings extends PropertiesSettings {
	protected ProjectSettings(String pProjectPath) {
		super(pProjectPath, "project.properties", SaveMode.AUTO_SAVE);
	}

	public String getProjectName() {
		return getString("project.name").orElse("");
	}

	

	@Override
	protected void setDefaults() {}

}
