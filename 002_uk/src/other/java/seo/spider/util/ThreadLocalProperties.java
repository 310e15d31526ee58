/*
 * Layers per-thread values over a shared Properties. The constructor sets the given table as
 * defaults. Reads try the calling thread's table first, then fall back to this object's own
 * entries and then to the defaults. Writes go to the thread's table unless the key starts with a
 * registered non-local prefix. The thread-local store is static, so all instances used on one
 * thread share a single per-thread table.
 */
package seo.spider.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@SuppressWarnings("serial")
public final class ThreadLocalProperties extends Properties {

	private static final transient ThreadLocal<Properties> LOCAL_PROPERTIES = new id1432038781();

	private final transient List<String> nonLocalPrefixes = new ArrayList<>();

	public ThreadLocalProperties(final Properties globalProperties) {
		super(globalProperties);
	}

	/**
	 * Affects only later writes; keys already stored per thread stay there.
	 */
	public final void addNonLocalPrefix(final String prefix) {
		nonLocalPrefixes.add(prefix);
	}

	@Override
	public final String getProperty(final String key) {
		final Properties threadProperties = LOCAL_PROPERTIES.get();
		final String value = threadProperties.getProperty(key);

		if (value == null) {
			return super.getProperty(key);
		}
		return value;
	}

	@Override
	public final synchronized Object setProperty(final String key, final String value) {
		// Shared writes return null rather than the previous value; only per-thread writes report
		// it.
		Object updated = null;
		if (nonLocalPrefixes.stream().anyMatch(key::startsWith)) {
			super.setProperty(key, value);
		}
		else {
			final Properties threadProperties = LOCAL_PROPERTIES.get();
			updated = threadProperties.setProperty(key, value);
		}
		return updated;
	}

	@Override
	public final synchronized String toString() {
		final String lineBrick = System.getProperty("line.separator");
		return "ThreadLocalProperties [mNonLocalPrefixes=" + nonLocalPrefixes + lineBrick
				+ "mGlobalProperties=" + propertiesToString(defaults) + lineBrick + ", mLocalProperties="
				+ propertiesToString(LOCAL_PROPERTIES.get()) + "]";
	}

	/**
	 * Writes each entry as key=value on its own line, with a separator before every entry.
	 */
	private static String propertiesToString(final Properties p) {
		final StringBuilder sb = new StringBuilder();
		final String lineBrick = System.getProperty("line.separator");
		p.forEach((k, v) -> {
			sb.append(lineBrick);
			sb.append(k);
			sb.append("=");
			sb.append(v);
		});
		return sb.toString();
	}

}
