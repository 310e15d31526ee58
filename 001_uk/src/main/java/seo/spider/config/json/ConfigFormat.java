package seo.spider.config.json;

/** The format of a config file. */
public enum ConfigFormat {
	/**
	 * A config file is stored either as BINARY or as JSON.
	 */
	BINARY,
	JSON
}
