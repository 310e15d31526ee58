/*
 * Builds the localized platform-support texts for the updater: one tooltip and two longer
 * messages. Each text comes from UiStrings with the current platform's translated name. The two
 * messages also insert the product name, current version and latest product version. They then end
 * with a details line holding the details URL.
 */
package uk.co.mivotor.utils.updater;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.platform.PlatformDetector;
import uk.co.mivotor.utils.updatechecker.AvailableVersions;

/**
 * Helper class used to build the platform support messages shown for updates.
 *
 */
public final class UpdateMessages
{
	static String buildNoNewerVersionsTooltip()
	{
		return UiStrings.translate("platform_support.no_newer_versions.tooltip",
				platformName());
	}

	public static String buildNoNewerVersionsMessage(final AvailableVersions allUpdates, final String productName, final String currentVersion)
	{
		final String messageBase = UiStrings.translate("platform_support.no_newer_versions.message",
				productName, currentVersion, platformName(),
				allUpdates.getLatestProductVersion().toVersionString());
		return appendDetails(messageBase, allUpdates);
	}

	static String buildCappedUpdateMessage(final AvailableVersions allUpdates, final String productName,
			final String currentVersion)
	{
		final String messageBase = UiStrings.translate("platform_support.capped_update.message",
				productName, currentVersion, platformName(),
				allUpdates.getLatestProductVersion().toVersionString());
		return appendDetails(messageBase, allUpdates);
	}

	/**
	 * Shared by both long messages, so their separator and details line are always identical.
	 */
	private static String appendDetails(final String baseText, final AvailableVersions allUpdates)
	{
		return baseText + "<br><br>" +
				UiStrings.translate("platform_support.details",
				allUpdates.getDetailsUrl());
	}

	private static String platformName()
	{
		final var currentPlatform = PlatformDetector.currentPlatform();

		final String msgKey;
		// Deb and RPM variants of one architecture share a key, so either package type shows the
		// same platform name.
		switch (currentPlatform)
		{
			case WINDOWS_INTEL -> msgKey = "platform_support.platform.windows";
			case LINUX_DEB_INTEL, LINUX_RPM_INTEL -> msgKey = "platform_support.platform.linux_x86_64";
			case LINUX_DEB_ARM, LINUX_RPM_ARM -> msgKey = "platform_support.platform.linux_arm";
			case MAC_INTEL -> msgKey = "platform_support.platform.intel_mac";
			case MAC_ARM -> msgKey = "platform_support.platform.apple_silicon_mac";
			// Any platform constant not listed above throws here, so a new platform needs its own
			// case.
			default -> throw new MatchException(null, null);
		}

		return UiStrings.translate(msgKey);
	}
}
