package seo.spider.config.json;

/**
 * Persistence modes attached to config fields, methods or parameters via the
 * {@link Persistence} annotation.
 */
public enum PersistenceMode {
	/**
	 * Read through findPersistenceMode; every member annotated with Persistence, whatever its
	 * mode, is left out of the schema and mapping.
	 */
	RUNTIME_STATE,
	FIXED,
	UNPUBLISHED
}
