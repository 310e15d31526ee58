/*
 * Guava TypeToken that captures List<String> as a runtime type and keeps a reference to its
 * id499292051 owner.
 */
package uk.co.mivotor.seospider.n;

import com.google.common.reflect.TypeToken;

import java.util.List;

final class StringListTypeB extends TypeToken<List<String>> {
	private id499292051 owner;

	StringListTypeB(id499292051 owner) {
		this.owner = owner;
	}
}
