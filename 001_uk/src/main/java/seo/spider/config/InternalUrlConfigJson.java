/*
 * Carries the two internal-URL crawl flags, whether to search all subdomains and whether to crawl
 * outside the start folder, as JSON fields. readFrom copies them from a live config and writeTo
 * copies them back.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonProperty;

/** Settable properties of {@link SpiderInternalURLConfig}, with JSON annotations. */
final class InternalUrlConfigJson {
	@JsonProperty ("searchAllSubdomains")
	private boolean searchAllSubdomains;

	@JsonProperty ("crawlOutsideStartFolder")
	private boolean crawlOutsideStartFolder;

	final void setSearchAllSubdomains (boolean searchAllSubdomains) {
		this . searchAllSubdomains = searchAllSubdomains;
	}

	final void setCrawlOutsideStartFolder (boolean crawlOutsideStartFolder) {
		// stores the given value
		this. crawlOutsideStartFolder = crawlOutsideStartFolder;
	}

	//-----------------------------------------------------------------

	void readFrom (SpiderInternalURLConfig internalUrlConfig) {
		searchAllSubdomains = internalUrlConfig. isSearchAllSubdomains ();
		// Copies the live value, which can be false.
		crawlOutsideStartFolder = internalUrlConfig. isCrawlOutsideStartFolder ();
	}

	void writeTo (SpiderInternalURLConfig internalUrlConfig) {
		internalUrlConfig. setSearchAllSubdomains (searchAllSubdomains);
		internalUrlConfig. setCrawlOutsideStartFolder (crawlOutsideStartFolder);
	}

	/**
	 * Field-for-field copy; neither the other instance nor any live config is changed.
	 */
	void copyFrom (InternalUrlConfigJson other) {
		searchAllSubdomains = other. searchAllSubdomains;
		crawlOutsideStartFolder = other. crawlOutsideStartFolder;
	}
}
