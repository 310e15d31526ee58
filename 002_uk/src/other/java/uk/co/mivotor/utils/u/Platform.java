package uk.co.mivotor.utils.u;

/** The platform that is running the app. */
public enum Platform {
	/**
	 * Each constant is matched in InstallerNames to its own installer file suffix.
	 */
	WINDOWS,
	MAC_X86_64,
	MAC_AARCH64,
	LINUX_DEB_INTEL,
	LINUX_DEB_ARM,
	LINUX_RPM
}
