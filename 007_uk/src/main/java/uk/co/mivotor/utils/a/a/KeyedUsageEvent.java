package uk.co.mivotor.utils.a.a;

/**
 * Generic {@link UsageEvent} whose key is built by joining two key parts, with a separate
 * display text.
 *
 */
public final class KeyedUsageEvent implements UsageEvent {

    private final String key;
    private final String displayText;

    /**
     * Creates an event whose key is {@code keyPrefix + keySuffix}.
     *
     * @param keyPrefix   leading part of the key
     * @param keySuffix   trailing part of the key
     * @param displayText text returned by {@link #getKey()}
     */
    public KeyedUsageEvent(String keyPrefix, String keySuffix, String displayText) {
        // Plain concatenation with no separator, so ("ab", "c") and ("a", "bc") both give the key
        // "abc".
        this.key = keyPrefix + keySuffix;
        this.displayText = displayText;
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public String getKey() {
        return displayText;
    }

    @Override
    public String getLabel() {
        // Returns the storage key rather than the display text, so this and key() always agree.
        return key;
    }
}
