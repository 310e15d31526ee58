package uk.co.mivotor.seospider.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import seo.spider.results.LinkEntries;

/**
 * The hreflang links of a page, as the link entries hand them to the hreflang tab, validator and
 * exports.
 */
class HreflangLinkTest {

    @Test
    void htmlHreflangLinkReadsAsLinkDetails() {
        final LinkEntries entries = new LinkEntries();
        entries.add(new HtmlAlternateLinkBuilder().setEncodedSource("http://example.com/en.html")
                .setEncodedDestination("http://example.com/fr.html").setNote("fr").build());

        final List<LinkDetails> links = entries.getHreflangHtml();
        final LinkDetails link = links.get(0);

        assertEquals(List.of("fr", "http://example.com/fr.html", true, false),
                List.of(link.getTitle(), link.getUrl(), link.isFollow(), link.isInternal()));
    }
}
