/*
 * Persists a workspace's user-agent list and the software version that last wrote it, as a
 * Java-serialized object in workspace.config inside the workspace folder. load restores the file,
 * runs migrate and then updateSoftwareVersion, and writes the result straight back. With no file
 * it saves and returns a fresh default built from the running version. Readers get unmodifiable
 * lists, while setAvailableUserAgents replaces the contents and always appends a copy of the
 * unknown agent.
 */
package uk.co.mivotor.analyser.workspace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.b.KnownUserAgents;
import uk.co.mivotor.analyser.project.config.AbstractUnwireable;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public class AnalyserWorkspaceConfig extends AbstractUnwireable {
	private static final Logger logger = LogManager.getLogger(AnalyserWorkspaceConfig.class);
	private static final long serialVersionUID = 1l;

	/**
	 * Deserialization does not run this initializer, so a stored object written without the field
	 * comes back with null here; migrate rebuilds it from the defaults.
	 */
	private ArrayList<UserAgent> mAvailableUserAgents = new ArrayList<>(KnownUserAgents.all());
	/**
	 * Null after restoring a config stored without a version; migrate then stamps it and upgrades
	 * its agents.
	 */
	private SoftwareVersion mSoftwareVersion;


	private AnalyserWorkspaceConfig(String pVersion) {
		mSoftwareVersion = new SoftwareVersion(pVersion);
	}
	
	public static AnalyserWorkspaceConfig load (String pWorkspacePath, String pVersion) {
		SoftwareVersion stringVersion = new SoftwareVersion(pVersion);
		AnalyserWorkspaceConfig workspaceConfig = new AnalyserWorkspaceConfig(pVersion);
		
		try (FileInputStream fis = new FileInputStream(configFile(pWorkspacePath));
			BufferedInputStream bis = new BufferedInputStream(fis);
			ObjectInputStream ois = new ObjectInputStream(bis)) {
			// The cast does not check the stream's content, so a file holding another type throws
			// ClassCastException, which the general catch handles.
			workspaceConfig = (AnalyserWorkspaceConfig) ois.readObject();
			
			logger.info(() -> "Workspace config restored from " + configFile(pWorkspacePath));

			// migrate must run before updateSoftwareVersion because it reads the stored major
			// version. For example, a config stored by 6.2 still merges defaults when 7.1 is
			// running, which the version bump would otherwise hide.
			migrate(workspaceConfig, stringVersion);
			updateSoftwareVersion(workspaceConfig, stringVersion);
			// Saving at once persists the migrated list and the bumped version, so the next load
			// sees the new version.
			save(workspaceConfig, pWorkspacePath);
		} catch (FileNotFoundException pE) {
			logger.info("No workspace config found to load ");
			save(workspaceConfig, pWorkspacePath);
		} catch (Exception pE) {
			// Other failures are only logged and leave the file as it is. The returned object is
			// the default unless readObject had already succeeded, in which case the restored
			// object is returned as far as it got.
			logger.warn(() -> "Failed to load workspace config " + pE, pE);
		}
		return workspaceConfig;
	}
	
	/**
	 * Overwrites the file completely. Errors are logged and not thrown, so callers cannot tell
	 * whether the write succeeded.
	 */
	public static void save(AnalyserWorkspaceConfig pWorkspaceConfig, String pWorkspacePath) {
		try (FileOutputStream fos = new FileOutputStream(configFile(pWorkspacePath));
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			ObjectOutputStream oos = new ObjectOutputStream(bos)) {
			oos.writeObject(pWorkspaceConfig);
			
			logger.info(() -> "Workspace config saved to " + configFile(pWorkspacePath));
		} catch (Exception pE) {
			logger.error(() -> "Failed to save default workspace config " + pE, pE);
		}
	}

	public final List<UserAgent> getAvailableUserAgents() {
		// The view follows later changes made by setAvailableUserAgents.
		return Collections.unmodifiableList(mAvailableUserAgents);
	}

	/**
	 * pAvailableUserAgents must not be the view returned by getAvailableUserAgents: clear runs
	 * first and would empty that view before addAll copies from it.
	 */
	public final void setAvailableUserAgents(List<UserAgent> pAvailableUserAgents) {
		mAvailableUserAgents.clear();
		mAvailableUserAgents.addAll(pAvailableUserAgents);
		mAvailableUserAgents.add(KnownUserAgents.UNKNOWN.copyUserAgent());
	}


	/**
	 * Unlike getAvailableUserAgents, this returns a separate unmodifiable snapshot from
	 * Stream.toList.
	 */
	public final List<UserAgent> getVisibleUserAgents() {
		return Collections.unmodifiableList(mAvailableUserAgents)
				.stream()
				.filter(agent -> agent.getGroup() != UserAgentGroup.UNKNOWN_USER_AGENT_ONLY)
				.toList();
	}
	
	@Override
	public String toString() {
		return "AnalyserWorkspaceConfig [mAvailableUserAgents=" + mAvailableUserAgents + "]";
	}

	private static String configFile(String pWorkspacePath) {
		// For example, /home/ws gives /home/ws/workspace.config on a system whose separator is
		// '/'.
		return pWorkspacePath + File.separator + "workspace.config";
	}
	
	private static void migrate(AnalyserWorkspaceConfig pWorkspaceConfig, SoftwareVersion pVersion) {
		// A null list means the stored object predates the field. It is rebuilt from the defaults,
		// and those fresh defaults skip the per-agent upgrade below.
		boolean isNewConfig = pWorkspaceConfig.mAvailableUserAgents == null;

		// No user agents were stored, start from the defaults
		if (isNewConfig) {
			pWorkspaceConfig.mAvailableUserAgents = new ArrayList<>(KnownUserAgents.all());
		}

		// A missing version is stamped with the running version, and only agents that were
		// actually restored go through UserAgentUpgrader once.
		if (pWorkspaceConfig.mSoftwareVersion == null) {
			pWorkspaceConfig.mSoftwareVersion = pVersion;

			if (!isNewConfig) {
				for (UserAgent userAgent : pWorkspaceConfig.mAvailableUserAgents) {
					UserAgentUpgrader.upgrade(userAgent);
				}
			}
		}
		
		// A stored 6.2 merges defaults and a stored 7.0 does not. A config just stamped with the
		// running version merges only when the running major is below 7.
		if (pWorkspaceConfig.mSoftwareVersion.getMajor() < 7) {
			mergeDefaultUserAgents(pWorkspaceConfig);
		}
	}

	/**
	 * The Googlebot rename runs before the merge loop, so that loop compares the defaults against
	 * the renamed entry. The renamed agent keeps its group and verification settings and takes the
	 * match strings of the default GOOGLE_BOT.
	 */
	private static void mergeDefaultUserAgents(AnalyserWorkspaceConfig pWorkspaceConfig) {
		final ArrayList<UserAgent> currentUserAgents = pWorkspaceConfig.mAvailableUserAgents;
		
		// Special case for Googlebot
		currentUserAgents.stream()
			.filter(bot -> "Googlebot".equals(bot.getLocalisedName()))
			.findFirst()
			.ifPresent(bot -> currentUserAgents.set(currentUserAgents.indexOf(bot), new UserAgent("Googlebot Desktop", bot.getGroup(), KnownUserAgents.GOOGLE_BOT.copyUserAgent().getMatches(), bot.getVerificationSettings())));
		
		// Defaults are matched by name: an existing agent keeps its name, WorkspaceSettings and string and only
		// takes the default's group, while missing ones are appended.
		for (UserAgent newUserAgent : KnownUserAgents.all()) {
			// Only the first agent with an exactly equal, case-sensitive localised name is
			// updated.
			Optional<UserAgent> maybeExisting = currentUserAgents.stream()
				.filter(ua -> ua.getLocalisedName().equals(newUserAgent.getLocalisedName()))
				.findFirst();
			
			if (maybeExisting.isPresent()) {
				UserAgent oldUserAgent = maybeExisting.get();
				
				currentUserAgents.set(currentUserAgents.indexOf(oldUserAgent), new UserAgent(oldUserAgent.getLocalisedName(), newUserAgent.getGroup(), oldUserAgent.getMatches(), oldUserAgent.getVerificationSettings()));
			} else {
				// Defaults not found by name are appended after all existing agents, in the order
				// of KnownUserAgents.all().
				currentUserAgents.add(newUserAgent);
			}
		}
	}

	/**
	 * The version only ever moves forward: a config stored by 8.0 and loaded by 7.5 keeps 8.0.
	 */
	private static void updateSoftwareVersion(AnalyserWorkspaceConfig pWorkspaceConfig, SoftwareVersion pVersion) {
		if (pWorkspaceConfig.mSoftwareVersion.isOlderThan(pVersion)) {
			pWorkspaceConfig.mSoftwareVersion = pVersion;
		}
	}
	
}
