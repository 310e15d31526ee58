package seo.spider.config.json;

/**
 * How a config load treats unknown fields.
 */
public enum ProblemAction {
	/** Unknown fields fail the load. */
	REPORTED,
	/** Unknown fields are skipped with a warning. */
	LOGGED
}
