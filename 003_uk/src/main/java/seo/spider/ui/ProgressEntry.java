package seo.spider.ui;

import java.util.Objects;

/**
 * Both key and value must be non-null. The constructor throws otherwise, so the getters never
 * return null.
 */
public final class ProgressEntry {

    private final String key;
    private final String value;

    public ProgressEntry(final String k, final String v) {
        key = Objects.requireNonNull(k);
        value = Objects.requireNonNull(v);
    }

    public String getTitle() {
        return key;
    }

    public String getMessage() {
        return value;
    }

}
