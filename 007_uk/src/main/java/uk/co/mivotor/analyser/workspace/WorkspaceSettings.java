/*
 * Backs several settings interfaces with one auto-saved properties store in the workspace folder,
 * using the file named by pLockFileName. It holds the current workspace path, update-checker
 * state, the eula.accepted marker, user email, theme, UI accent and the last analytics send time.
 * Use create rather than the constructor: it loads stored values and then normalises the workspace
 * path. Most getters fall back to a fixed default when their key is absent.
 */
package uk.co.mivotor.analyser.workspace;

import java.io.File;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.i.Theme;
import uk.co.mivotor.utils.a.ProcessingState;
import uk.co.mivotor.utils.n.StatusSource;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.updatechecker.UpdateCheckState;
import uk.co.mivotor.utils.utils.PropertiesSettings;
import uk.co.mivotor.utils.utils.SaveMode;
import uk.co.mivotor.utils.utils.UserEmailDataAccess;

public final class WorkspaceSettings extends PropertiesSettings implements WorkspaceState,
	StatusSource,
	ProcessingState,
	UpdateCheckState,

	UserEmailDataAccess {
	private static final Logger logger = LogManager.getLogger(WorkspaceSettings.class);

	private final String workspacePath;
	private final String projectsPath;


	private WorkspaceSettings(String pWorkspacePath, String pLockFileName) {
		super(pWorkspacePath, pLockFileName, SaveMode.AUTO_SAVE);

		workspacePath = pWorkspacePath;
		// For example, /home/ws gives /home/ws/projects. This is the value that setDefaults seeds
		// and getSaved reports.
		projectsPath = pWorkspacePath + File.separator + "projects";
	}


	public static WorkspaceSettings create(String pWorkspacePath, String pLockFileName) {
		final WorkspaceSettings settings = new WorkspaceSettings(pWorkspacePath, pLockFileName);
		// Normalising after load rewrites the stored path, not only the default.
		settings.load();
		settings.normalizeWorkspacePath();
		return settings;
	}


	@Override
	public final void setCurrent(String pValue) {
		setString("workspace.path", pValue);
	}


	@Override
	public final String getCurrent() {
		// When no path is stored, the projects subfolder is returned.
		return getString("workspace.path").orElse(projectsPath);
	}


	@Override
	public final String getSaved() {
		return projectsPath;
	}


	@Override
	public final String getOriginal() {
		// Returns the raw constructor path, not its projects subfolder.
		return workspacePath;
	}


	@Override
	public final boolean isEnabled() {
		// Update checking is on unless false has been stored.
		return getBoolean("updatechecker.enabled").orElse(true);
	}


	@Override
	public final void setEnabled(boolean pUpdateEnabled) {
		setBoolean("updatechecker.enabled", pUpdateEnabled);
	}


	@Override
	public final long getLastCheckTime() {
		// 0 means no check time has been stored yet.
		return getLong("updatechecker.last_check").orElse(0l);
	}


	@Override
	public final void setLastCheckTime(long pLastCheck) {
		setLong("updatechecker.last_check", pLastCheck);
	}


	@Override
	public final Optional<SoftwareVersion> getLatestReleaseVersion() {
		SoftwareVersion latestVersion = null;
		// This getter and storeResponse must use the identical key spelling
		// updatechecker.lastest_version.
		final String latestVersionTemp = getString("updatechecker.lastest_version").orElse("");
		// Blank or unparsable stored text gives an empty Optional. An IllegalArgumentException
		// from parsing is logged, not thrown.
		if (!latestVersionTemp.isBlank()) {
			try {
				latestVersion = new SoftwareVersion(latestVersionTemp);
			} catch (IllegalArgumentException pE) {
				logger.warn(() -> "Invalid Software Version stored in config: " + latestVersionTemp + " " + pE, pE);
			}
		}
		return Optional.ofNullable(latestVersion);
	}


	@Override
	public final void storeResponse(String pLatestVersion) {
		setString("updatechecker.lastest_version", pLatestVersion);
	}


	@Override
	protected final void setDefaults() {
		// Only the workspace path is seeded; every other key relies on its getter's fallback.
		setString("workspace.path", projectsPath);
	}


	@Override
	public final boolean isReady() {
		// Ready only when the stored value equals getCount() exactly. An absent key reads as 0,
		// and a different stored value such as 11 is also not ready until refresh stores the
		// current count.
		return getInt("eula.accepted").orElse(0) == getCount();
	}


	@Override
	public final void refresh() {
		setInt("eula.accepted", getCount());
	}


	@Override
	public final int getCount() {
		return 12;
	}


	@Override
	public final void setUserEmail(String pEmail) {
		setString("user.email", pEmail);
	}


	@Override
	public final String getUserEmail() {
		return getString("user.email").orElse("");
	}


	public final Theme getTheme() {
		// An absent or unrecognised stored key falls back to LIGHT instead of failing.
		final String theme = getString("ui.theme").orElse(Theme.LIGHT.getKey());
		return Stream.of(Theme.values())
			.filter(t -> t.getKey().equals(theme))
			.findAny()
			.orElse(Theme.LIGHT);
	}


	public final void setTheme(final Theme pTheme) {
		setString("ui.theme", pTheme.getKey());
	}


	public final Double getUiAccent() {
		return getDouble("ui.accent").orElse(89d);
	}


	public final void setUiAccent(final Double pAccent) {
		setDouble("ui.accent", pAccent);
	}


	private void normalizeWorkspacePath() {
		final String rawPath = getCurrent();
		// normalizeNoEndSeparator resolves . and .. segments and drops a trailing separator, so
		// /ws/a/../projects/ becomes /ws/projects. It returns null for a path it cannot normalise,
		// such as one that climbs above its root.
		setString("workspace.path", FilenameUtils.normalizeNoEndSeparator(rawPath));
	}


	@Override
	public final long getLastProcessedTime() {
		// 0 means no send time has been stored yet.
		return getLong("analytics.last_sent").orElse(0l);
	}


	@Override
	public final void setLastProcessedTime(final long pTime) {
		setLong("analytics.last_sent", pTime);
	}
	
}
