/*
 * Classifies a link written with an upper-case HTTPS scheme against its lower-case resolved URL
 * and expects ABSOLUTE, so the scheme comparison must not depend on case.
 */
package uk.co.mivotor.seospider.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.utils.url.SfUri;

/**
 * The path type of a link, classified from the link as written and its resolved URL.
 */
class LinkPathTypeTest {

    @Test
    void absoluteLinkWithUpperCaseSchemeIsAbsolute() {
        // The resolved URL carries the scheme in lower case, as link resolution gives it.
        SfUri resolved = new SfUri("https://example.com/page");

        assertEquals(LinkPathType.ABSOLUTE, LinkPathType.classify("HTTPS://example.com/page", resolved));
    }
}
