package uk.co.mivotor.db.utils;

import java.sql.Connection;

/**
 * Abstraction of a means to create database connections and the means to close or clean up the storage.
 */
public interface DatabaseStorage {

	/**
	 * Returns a connection to the named database within this storage.
	 */
	Connection getConnection( String dbName );

	void shutdown();

	/**
	 * Free space in bytes, which callers compare against a low-space threshold.
	 */
	long getFreeSpace();
}
