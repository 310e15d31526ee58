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
}
