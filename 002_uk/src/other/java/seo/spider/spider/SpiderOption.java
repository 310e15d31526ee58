package seo.spider.spider;

/**
 * Represents an option and whether it is enabled or not. This class is immutable.
 */
public final class SpiderOption {

    /**
     * Both fields are final and set only in the constructor, so an instance can be shared between
     * threads without locking.
     */
    private final boolean enabled;

    private final String value;

    public SpiderOption(final boolean enabled, final String value) {
        this.enabled = enabled;
        // The given value is passed through a helper before it is stored, so value() may return
        // something other than the constructor argument.
        this.value = seo.spider.util.id1193039905.id1986286646(value);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String value() {
        return value;
    }

}
