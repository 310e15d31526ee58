/*
 * Immutable pair of a robots.txt directive name and its value; RobotsFile builds one from each
 * line holding a colon or space, with the value already percent-encoded.
 */
package seo.spider.g;

public final class RobotsToken {

    private final String field;
    private final String value;

    public RobotsToken(final String field, final String value) {
        this.field = field;
        this.value = value;
    }

    public final String getField() {
        return field;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public final String toString() {
        return "RobotsToken [mField=" + field + ", mValue=" + value + "]";
    }
}
