/*
 * Stores a sitemap with one hreflang link in an in-memory Derby sitemap_results table, then reads
 * the links back by source URL to check that the destination and element path come back unchanged.
 */
package uk.co.mivotor.seospider.tables;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.data.HreflangData;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.HreflangSitemapLinkBuilder;

/**
 * Sitemap hreflang links stored in and read back from the "sitemap_results" table.
 */
class SitemapResultsTableTest {

    @Test
    void storedLinkKeepsItsDestinationAndElementPath() throws Exception {
        // create=true makes Derby build the named in-memory database when connecting; the name is
        // this test's own, so it does not share data with databases of other names.
        try (Connection connection = DriverManager.getConnection("jdbc:derby:memory:sitemapResultsTableTest;create=true")) {
            SitemapResultsTable table = new SitemapResultsTable(connection);
            table.create();
            HreflangData sitemap = new HreflangData("https://example.com/sitemap.xml");
            // The link is added under the source page URL, which is the key that
            // getLinksWithSourceUrl looks up below.
            sitemap.addLinks("https://example.com/", List.of(new HreflangSitemapLinkBuilder()
                    .setEncodedSource("https://example.com/")
                    .setEncodedDestination("https://example.com/fr/")
                    .setElementPath("/urlset/url[1]/xhtml:link[1]")
                    .build()));

            table.insertSitemap(sitemap);
            // Only links whose source is this page come back; exactly one was stored.
            List<HreflangSitemapLink> links = table.getLinksWithSourceUrl("https://example.com/");

            assertEquals(1, links.size());
            assertEquals("https://example.com/fr/", links.get(0).getEncodedDestination());
            // The element path holds an XML namespace prefix and brackets, and both must survive
            // storage unchanged.
            assertEquals("/urlset/url[1]/xhtml:link[1]", links.get(0).getElementPath());
        }
    }
}
