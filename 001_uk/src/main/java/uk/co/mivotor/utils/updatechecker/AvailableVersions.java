package uk.co.mivotor.utils.updatechecker;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The latest platform and product versions.
 * A details URL is required when the platform version differs from the product version.
 */
public record AvailableVersions(
	@Nonnull SoftwareVersion platformVersion,
	@Nonnull SoftwareVersion productVersion, 
	@Nullable String detailsUrl) {
	
	/**
	 * Differing versions require a details URL; equal versions allow null.
	 */
	public AvailableVersions {
		if (!platformVersion.equals(productVersion) && detailsUrl == null) {
			throw new IllegalArgumentException(
				"An unsupported platform needs a details URL"
			);
		};
	}

	public final boolean hasDistinctProductVersion() {
		return !platformVersion.equals(productVersion);
	}

	@Nonnull
	public final SoftwareVersion getLatestPlatformVersion() {
		return platformVersion;
	}

	@Nonnull
	public final SoftwareVersion getLatestProductVersion() {
		return productVersion;
	}

	@Nullable
	public final String getDetailsUrl() {
		return detailsUrl;
	}
}
