/*
 * Captures the List<String> element type so that Gson can read the legacy path file.
 */
package uk.co.mivotor.seospider.project;

import com.google.common.reflect.TypeToken;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

final class PathListToken extends TypeToken<@NotNull List<String>> {
	private ProjectPathStore store;

	PathListToken(ProjectPathStore store) {
		this.store = Objects.requireNonNull(store);
	}
}
