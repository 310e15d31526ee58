/*
 * Checks that Searchable.containsAllWords finds every typed word anywhere in a two-line tooltip,
 * ignoring case, and fails as soon as one word is absent.
 */
package uk.co.mivotor.utils.settings;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The settings search, which matches the typed words against the text of labels and tooltips.
 */
class SearchableTest {

    @Test
    void wordsAreFoundInTextOfSeveralLines() {
        String tooltip = "Crawl the links\nfound in XML Sitemaps";

        assertTrue(Searchable.containsAllWords("sitemaps", tooltip));
        assertTrue(Searchable.containsAllWords("crawl links", tooltip));
        // Here "crawl" matches but "images" does not, so the result is false.
        assertFalse(Searchable.containsAllWords("crawl images", tooltip));
    }
}
