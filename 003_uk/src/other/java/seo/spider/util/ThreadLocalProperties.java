/*
 * Replaces the system properties so that each thread can set its own values while still reading
 * through to the shared ones. A read checks the calling thread's private Properties first, then
 * this table, then the global defaults passed to the constructor. A write goes to the thread's
 * copy unless the key starts with a registered non-local prefix. The thread-local store is static,
 * so every instance shares the same per-thread map.
 */
package seo.spider.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class ThreadLocalProperties extends Properties {

	private static final transient ThreadLocal<Properties> localProperties = new PropertiesThreadLocal();
	private final transient List<String> nonLocalPrefixes = new ArrayList<>();

	public ThreadLocalProperties(Properties globalProperties) {
		super(globalProperties);
	}

	public final void addNonLocalPrefix(String prefix) {
		nonLocalPrefixes.add(prefix);
	}

	@Override
	public final String getProperty(String key) {
		// A key set in the thread's copy hides the shared value, but only for that thread.
		var result = localProperties.get().getProperty(key);
		if (result == null) {
			result = super.getProperty(key);
		}
		return result;
	}

	@Override
	public final synchronized Object setProperty(String key, String value) {
		Object result = null;
		if (nonLocalPrefixes.stream().anyMatch(key::startsWith)) {
			super.setProperty(key, value);
		} else {
			result = localProperties.get().setProperty(key, value);
		}
		return result;
	}

	@Override
	public final synchronized String toString() {
		final var lineSeperator = System.getProperty("line.separator");
		return "ThreadLocalProperties ["
				+ "mNonLocalPrefixes=" + nonLocalPrefixes + lineSeperator
				+ "mGlobalProperties=" + formatProperties(this.defaults) + lineSeperator
				+ ", mLocalProperties=" + formatProperties(localProperties.get()) + "]";
	}

	private static String formatProperties(Properties props) {
		final var buf = new StringBuilder();
		final var lineSeperator = System.getProperty("line.separator");
		props.forEach((key, value) -> {
			buf.append(lineSeperator);
			buf.append(key);
			buf.append("=");
			buf.append(value);
		});
		return buf.toString();
	}
}
