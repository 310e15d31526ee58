/*
 * Accumulates log rows and merges in another aggregate of the same type.
 */
package uk.co.mivotor.analyser.db.a;

public interface Mergeable<T extends Mergeable<T>> {
	void merge(T other);

	void accept(LogLineRow row);
}
