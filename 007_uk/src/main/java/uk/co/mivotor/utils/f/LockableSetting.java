package uk.co.mivotor.utils.f;

import uk.co.mivotor.utils.f.b.SectionInfo;

/** Adapter for UI elements that use locking and have an associated help text topic. */
public interface LockableSetting {

	/**
	 * @return {@code true} if this setting is locked; {@code false} if this setting is editable by
	 * the user.
	 */
	boolean isLocked();

	/** Return the name for this setting which will be used by the
	 * {@link uk.co.mivotor.utils.f.b.SectionInfo} to output a help string. */
	String getHelpKey();

	/**
	 * Get the help text topic.
	 * @return The help text topic
	 */
	default SectionInfo getHelp() {
		// A new help topic is built on every call from the current help key.
		return new SectionInfo(getHelpKey());
	}
}
