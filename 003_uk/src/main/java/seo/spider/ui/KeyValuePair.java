package seo.spider.ui;

import java.util.Objects;

public final class KeyValuePair {

    private final String key;
    private final String value;

    public KeyValuePair(final String k, final String v) {
        key = Objects.requireNonNull(k);
        value = Objects.requireNonNull(v);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
