/*
 * One key/value line of system info. The title is looked up from the key on each call through
 * w.id142006137, and the value is returned exactly as given.
 */
package uk.co.mivotor.utils.utils;

/**
 * Represents a single line of system info.
 */
public final class SystemInfoLine {
    private final String key;
    private final String value;

    public SystemInfoLine(String pKey, String pValue) {
        key = pKey;
        value = pValue;
    }

    public final String getTitle() {
        return uk.co.mivotor.utils.w.id142006137.id142006137(key);
    }

    /**
     * Uses a different lookup on the same key than getTitle.
     */
    public final String getRawTitle() {
        return uk.co.mivotor.utils.w.id142006137.id1986286646(key);
    }

    public final String getValue() {
        return value;
    }

    @Override
    public final String toString() {
        return "SystemInfoLine [mTitle=" + uk.co.mivotor.utils.w.id142006137.id142006137(key) +
                ", mValue=" + value + "]";
    }
}
