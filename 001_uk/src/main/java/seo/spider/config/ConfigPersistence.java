package seo.spider.config;

import java.io.File;
import java.io.IOException;

import uk.co.mivotor.seospider.configchange.errors.NewerConfigVersionException;

/**
 * Loading, saving and clearing of one stored configuration (the spider config, the
 * authentication config).
 * <p>
 * The members are those both implementers,
 * {@link SpiderConfigManager} and {@link AuthConfigStore}, override. 002's copies of the two
 * stores (DefaultConfigStore, DefaultAuthConfigStore) implement a coded interface with the same
 * five slots and these throws clauses, without getLastError; loadFromFile also declares the
 * NewerConfigVersionException that SpiderConfigManager's callers catch.
 */
public interface ConfigPersistence
{
	/** @return the failure text of the last load, or null */
	String getLastError();

	/** Deletes the stored configuration and resets the given one. */
	void clear(Object config);

	/** Writes the given configuration to the file. */
	void saveToFile(File file, Object config) throws IOException;

	/** Writes the given configuration to its default place. */
	void persistConfig(Object config) throws IOException;

	/** Reads the file into the given configuration. */
	void loadFromFile(File file, Object config) throws IOException, ClassNotFoundException, NewerConfigVersionException;

	/** Reads the stored configuration into the given one; false when that failed. */
	boolean loadDefaults(Object config);
}
