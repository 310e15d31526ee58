/*
 * Checks that when a page lists hreflang alternates in HTML, one of them pointing back to the page
 * itself, getHreflangUrl gives the language note of that self link.
 */
package seo.spider.seoelements;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.HtmlAlternateLinkBuilder;

/**
 * The checks on a page's hreflang links, whichever way the page declares them.
 */
class HreflangValidatorTest
{
    @Test
    void htmlSelfHreflangGivesThePageLanguage()
    {
        AmpResult page = new AmpResult("http://example.com/en.html", null);
        page.addLinkWithSource(new HtmlAlternateLinkBuilder()
                .setEncodedDestination("http://example.com/en.html").setNote("en").build());
        // The French link comes second and points elsewhere, so "en" can only come from the self
        // link.
        page.addLinkWithSource(new HtmlAlternateLinkBuilder()
                .setEncodedDestination("http://example.com/fr.html").setNote("fr").build());

        assertEquals("en", HreflangValidator.getHreflangUrl(page));
    }
}
