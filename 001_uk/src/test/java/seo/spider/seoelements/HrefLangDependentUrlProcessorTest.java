/*
 * Builds a page with one HTML hreflang alternate link to its French version and checks that
 * HrefLangDependentUrlProcessor returns that link as the page's single dependency.
 */
package seo.spider.seoelements;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.HtmlAlternateLinkBuilder;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.storage.db.MultiMapId;

/**
 * The hreflang targets a page depends on for its return link checks.
 */
class HrefLangDependentUrlProcessorTest
{
    @Test
    void htmlHreflangLinkIsADependency()
    {
        AmpResult page = new AmpResult("http://example.com/en.html", null);
        page.addLinkWithSource(new HtmlAlternateLinkBuilder()
                .setEncodedDestination("http://example.com/fr.html").setNote("fr").build());
        // The URL predicate and the report predicate both answer true, so neither can drop the
        // link, and the ResultsCache starts new and empty.
        HrefLangDependentUrlProcessor processor = new HrefLangDependentUrlProcessor("test",
                MultiMapId.HREF_LANG_MISSING_CONFIRMATION, null, url -> true, null, report -> true, new ResultsCache());

        List<Link> dependencies = processor.getDependencies(page);

        assertEquals(1, dependencies.size());
        assertEquals("http://example.com/fr.html", dependencies.get(0).getEncodedDestination());
    }
}
