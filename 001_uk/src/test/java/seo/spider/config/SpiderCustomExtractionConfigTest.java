/*
 * Builds a crawl config holding one XPath extraction rule, copies it with the copy constructor,
 * edits the copy's rule and checks that only the copy's change counter rises, while the source's
 * counter and rule stay as they were.
 */
package seo.spider.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

/**
 * The custom extraction rules of a crawl config, as the config window edits them on a copy.
 */
class SpiderCustomExtractionConfigTest {

    @Test
    void editingARuleOfACopiedConfigCountsAsAChangeOfTheCopy() {
        final SpiderCustomExtractionConfig source = new SpiderCustomExtractionConfig();
        source.addFilter(new CustomExtractionInfo("Price", ExtractionType.XPATH, DataType.INNER_HTML, "//span[@class='price']", ""));
        final SpiderCustomExtractionConfig copy = new SpiderCustomExtractionConfig(source);
        // The counts are taken after the copy is made, so any change counting done by the copying
        // itself is not measured.
        final int sourceChanges = source.changeCountProperty().get();
        final int copyChanges = copy.changeCountProperty().get();

        copy.getFilter(0).setExpression("//div[@class='price']");

        assertTrue(copy.changeCountProperty().get() > copyChanges);
        assertEquals(sourceChanges, source.changeCountProperty().get());
        assertEquals("//span[@class='price']", source.getFilter(0).getExpression());
    }
}
