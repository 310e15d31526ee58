package uk.co.mivotor.seospider.filters;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.AmphtmlLinkBuilder;
import uk.co.mivotor.seospider.data.PageRecord;

/**
 * The AMP tab's check that an AMP page's canonical target links back to it through amphtml.
 */
class AmpFilterTest
{
    @Test
    void canonicalWhoseAmphtmlLinkPointsBackIsAReturnLink() throws Exception
    {
        AmpResult amp = new AmpResult("http://example.com/amp.html", null);
        AmpResult canonical = new AmpResult("http://example.com/", null);
        // The parser sets a link's element path to the XPath of its tag, never to its address.
        canonical.addLinkWithSource(new AmphtmlLinkBuilder()
                .setEncodedSource("http://example.com/")
                .setEncodedDestination("http://example.com/amp.html")
                .setElementPath("//head/link[2]")
                .build());
        Method isNonReturningCanonical = AmpFilter.class.getDeclaredMethod("isNonReturningCanonical",
                PageRecord.class, AbstractLink.class);
        isNonReturningCanonical.setAccessible(true);

        assertFalse((Boolean) isNonReturningCanonical.invoke(null, amp, canonical));
    }
}
