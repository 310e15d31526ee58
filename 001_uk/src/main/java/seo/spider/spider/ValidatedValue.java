/*
 * Immutable pair of a string value and a flag saying whether it is allowed; both are fixed in the
 * constructor.
 */
package seo.spider.spider;

public final class ValidatedValue {
    private final boolean allowed;
    private final String value;

    public ValidatedValue(final boolean allowed, final String value) {
        this.allowed = allowed;
        this.value = value;
    }

    public final boolean isAllowed() {
        return allowed;
    }

    public final String getValue() {
        return value;
    }

}
