/*
 * Pairs each supported rel keyword with a test on LinkElement; matches() runs that test, so the
 * element's own flags decide whether it carries the value, not the string.
 */
package uk.co.mivotor.seospider.data;

import java.util.function.Predicate;

/**
 * Values of a link's rel attribute.
 */
public enum RelAttribute {
    NOFOLLOW("nofollow", LinkElement::isNofollow),
    UGC("ugc", LinkElement::isUgc),
    SPONSORED("sponsored", LinkElement::isSponsored),
    NOOPENER("noopener", LinkElement::isNoopener),
    NOREFERRER("noreferrer", LinkElement::isNoreferrer);

    /**
     * The rel value.
     */
    private final String value;

    private final Predicate<LinkElement> matcher;

    RelAttribute(final String value, final Predicate<LinkElement> type) {
        this.value = value;
        this.matcher = type;
    }

    public final String getValue() {
        return value;
    }

    public final boolean matches(LinkElement element) {
        return this.matcher.test(element);
    }
}
