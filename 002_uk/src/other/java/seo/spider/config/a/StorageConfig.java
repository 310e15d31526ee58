/*
 * Contract for the storage mode and the database directory text; an empty directory string means
 * none, and the default methods test, clear and convert it through the getter and setter.
 */
package seo.spider.config.a;

import seo.spider.config.id1491090013;

import uk.co.mivotor.db.utils.id;
import uk.co.mivotor.utils.utils.id284993349;

public interface StorageConfig {
	id1491090013 getStorageMode();

	void setStorageMode(id1491090013 storageMode);

	String getDbDir();

	default boolean hasDbDir() {
		return (!getDbDir().isEmpty());
	}

	default id284993349 getDbDirectory() {
		return toDbDirectory(getDbDir());
	}

	default void clearDbDir() {
		setDbDir("");
	}

	void setDbDir(String dbDir);

	static id284993349 toDbDirectory(String dbDir) {
		return id.id1986286646(dbDir);
	}
}
