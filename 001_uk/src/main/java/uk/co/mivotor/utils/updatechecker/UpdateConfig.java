/*
 * Holds the fixed inputs an update check needs: application info, the instance guard, persisted
 * update settings, platform and product names, base URLs and three string-rewriting functions. All
 * fields are set once in the constructor. The apply methods only run the supplied operator on a
 * string, so what they return depends entirely on the caller's functions.
 */
package uk.co.mivotor.utils.updatechecker;

import java.util.function.UnaryOperator;

import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.OneInstanceChecker;

public final class UpdateConfig {

	private final AppInfo appInfo;
	private final OneInstanceChecker instanceGuard;
	private final UpdateSettings updateSettings;
	private final String platformName;
	private final String productName;
	private final String detailsBaseUrl;
	/**
	 * Each operator must be non-null for its apply method to work.
	 */
	private final UnaryOperator<String> filterUrl;
	private final UnaryOperator<String> transformUrl;
	private final UnaryOperator<String> mapUrl;
	private final String serverUrl;

	public UpdateConfig(
		final AppInfo appInfo,
		final OneInstanceChecker instanceGuard,
		final UpdateSettings updateSettings,
		final String platformName,
		final String productName,
		final String detailedUrl,
		final UnaryOperator<String> filterUrl,
		final UnaryOperator<String> transformUrl,
		final UnaryOperator<String> mapUrl,
		final String serverUrl
	) {
		this.appInfo = appInfo;
		this.instanceGuard = instanceGuard;
		this.updateSettings = updateSettings;
		this.platformName = platformName;
		this.productName = productName;
		// The constructor's detailedUrl argument is stored as the details base URL.
		detailsBaseUrl = detailedUrl;
		this.filterUrl = filterUrl;
		this.transformUrl = transformUrl;
		this.mapUrl = mapUrl;
		this.serverUrl = serverUrl;
	}

	public final AppInfo getAppInfo() {
		return appInfo;
	}

	public final OneInstanceChecker getInstanceGuard() {
		return instanceGuard;
	}

	public final UpdateSettings getUpdateSettings() {
		return updateSettings;
	}

	/**
	 * Package-private; the update check task reads it when building the request URL.
	 */
	final String getPlatformName() {
		return platformName;
	}

	public final String getProductName() {
		return productName;
	}

	public final String getDetailsBaseUrl() {
		return detailsBaseUrl;
	}

	public final String applyFilter(final String url) {
		return filterUrl.apply(url);
	}

	public final String applyTransform(final String url) {
		return transformUrl.apply(url);
	}

	/**
	 * Runs the mapUrl operator on a platform string rather than on a URL.
	 */
	public final String applyMapping(final String platform) {
		return mapUrl.apply(platform);
	}

	public final String getServerUrl() {
		return serverUrl;
	}
}
