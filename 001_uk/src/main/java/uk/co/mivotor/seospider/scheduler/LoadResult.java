package uk.co.mivotor.seospider.scheduler;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What a scheduler backend reports when it goes over its stored tasks: either an error that stopped
 * the listing, or the tasks it dealt with (items) and, per task name, the problems it had with the
 * others (properties). Built by {@link TaskBatch}; read by {@link AbstractTaskScheduler#saveState()}.
 */
public final class LoadResult {
	private final String error;
	private final List<String> items;
	private final Map<String, String> properties;

	private LoadResult(String error, List<String> items, Map<String, String> properties) {
		this.error = error;
		this.items = items;
		this.properties = properties;
	}

	public static LoadResult empty() {
		return new LoadResult(null, Collections.emptyList(), Collections.emptyMap());
	}

	public static LoadResult failure(String error) {
		return new LoadResult(error, Collections.emptyList(), Collections.emptyMap());
	}

	/**
	 * The items are copied into an immutable list, and a null element throws. The properties are
	 * only wrapped, so later changes to the caller's map still show through.
	 */
	public static LoadResult of(List<String> items, Map<String, String> properties) {
		return new LoadResult(null, List.copyOf(items), Collections.unmodifiableMap(properties));
	}

	/**
	 * Both empty() and of() report no error; only failure() sets one.
	 */
	public boolean hasError() {
		return error != null;
	}

	public String getError() {
		return error;
	}

	public List<String> getItems() {
		return items;
	}

	public Map<String, String> getProperties() {
		return properties;
	}
}
