/*
 * Declares adding, removing and membership checks for string values.
 */
package uk.co.mivotor.seospider.storage;

/**
 * Stores strings.
 */
public interface StringStore {

	void add(String value);

	void remove(String value);

	boolean contains(String value);

}
