/*
 * Checks that URLs in a console message become anchor links with the URL as both href and text. A
 * URL containing another URL stays one link, a later URL is still linked, and quotes around a URL
 * stay outside the link.
 */
package uk.co.mivotor.seospider.chromeconsole;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Links made of the URLs in a Chrome console message.
 */
class UrlLinkifierTest {

    @Test
    void urlAfterOneHoldingAnotherUrlIsStillLinked() {
        assertEquals("Blocked <a href=\"http://a.com/?r=http://b.com\">http://a.com/?r=http://b.com</a> then"
                + " <a href=\"https://c.com\">https://c.com</a>",
                UrlLinkifier.linkify("Blocked http://a.com/?r=http://b.com then https://c.com"));
    }

    @Test
    void apostrophesOfTheMessageAreKept() {
        assertEquals("Refused to load '<a href=\"https://a.com/x.js\">https://a.com/x.js</a>' because it doesn't match",
                UrlLinkifier.linkify("Refused to load 'https://a.com/x.js' because it doesn't match"));
    }
}
