/*
 * Replaces the JVM-wide property table with one that keeps most writes per thread. Reads check the
 * calling thread's own table first, then fall back to the shared table and its defaults. Writes go
 * to the shared table only when the key starts with a registered non-local prefix, so prefixes
 * must be added before any write that every thread should see.
 */
package seo.spider.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

final class ThreadLocalProperties extends Properties {
    /**
     * Each thread gets its own empty Properties the first time it reads or writes.
     */
    private static final ThreadLocal<Properties> LOCAL_PROPERTIES =
            ThreadLocal.withInitial(Properties::new);
    /**
     * Checked by prefix on every setProperty call; the field is transient, so it is not
     * serialized.
     */
    private final transient List<String> nonLocalPrefixes = new ArrayList<>();

    ThreadLocalProperties(final Properties defaults) {
        super(defaults);
    }

    public void addNonLocalPrefix(final String prefix) {
        nonLocalPrefixes.add(prefix);
    }

    @Override
    public String getProperty(final String key) {
        String val = LOCAL_PROPERTIES.get().getProperty(key);
        if (val == null) {
            // Falls back to this object's own entries and then to the defaults given at
            // construction.
            val = super.getProperty(key);
        }

        return val;
    }

    @Override
    public synchronized Object setProperty(final String key, String value) {
        Object result = null;
        // A key such as "http.proxyHost" matches the "http.proxy" prefix and is stored in the
        // shared table. Any other key stays visible only to the thread that wrote it.
        if (nonLocalPrefixes.stream().anyMatch(key::startsWith)) {
            super.setProperty(key, value);
        } else {
            result = LOCAL_PROPERTIES.get().setProperty(key, value);
        }

        return result;
    }

    @Override
    public synchronized String toString() {
        return "ThreadLocalProperties "
                + "[mNonLocalPrefixes=" + nonLocalPrefixes
                + System.lineSeparator()
                + "mGlobalProperties=" + formatProperties(super.defaults)
                + System.lineSeparator()
                + ", mLocalProperties=" + formatProperties(LOCAL_PROPERTIES.get())
                + "]";
    }

    @Override
    public synchronized boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ThreadLocalProperties that = (ThreadLocalProperties) o;
        // Compares only shared entries and prefixes; thread-local values take no part, and
        // hashCode uses the same fields.
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(nonLocalPrefixes, that.nonLocalPrefixes)
                .isEquals();
    }

    @Override
    public synchronized int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(nonLocalPrefixes)
                .toHashCode();
    }

    private static String formatProperties(Properties properties) {
        // Each entry is written on its own line as key=value.
        StringBuilder sb = new StringBuilder();
        properties.forEach((key, value) -> {
            sb.append(System.lineSeparator());
            sb.append(key);
            sb.append("=");
            sb.append(value);
        });

        return sb.toString();
    }
}
