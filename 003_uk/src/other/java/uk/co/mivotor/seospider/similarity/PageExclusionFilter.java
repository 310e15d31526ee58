/*
 * Tests a parsed page against the soft 404 phrases from content config. It returns true at the
 * first case-insensitive match in a title, in an h1 to h6 heading, or in the text of a page under
 * 500 words. Otherwise the result depends only on whether the base URI path ends in /404 or /404/.
 * With an empty phrase list only the path test can return true.
 */
package uk.co.mivotor.seospider.similarity;

import java.util.List;

import org.apache.commons.lang3.Strings;

import seo.spider.config.ContentConfig;
import seo.spider.util.ContentExtractor;

import uk.co.mivotor.seospider.TextStatistics;
import uk.co.mivotor.seospider.html.HtmlReaderResults;

public final class PageExclusionFilter {

    private List<String> excludedTerms;

    public PageExclusionFilter(ContentConfig contentConfig) {
        this.excludedTerms = contentConfig.getSoft404Phrases();
    }

    public final boolean shouldKeep(HtmlReaderResults htmlResults, String pageText) {

        // Check for excluded terms in the title
        var titles = !htmlResults.getTitles().isEmpty() ? htmlResults.getTitles() : htmlResults.getDocument().select("title").stream()
                .map(ContentExtractor::text)
                .toList();

        final boolean hasExcludedTermsInTitle = titles.
                stream()
                .anyMatch(title -> excludedTerms.stream().anyMatch(exclude -> Strings.CI.contains(title, exclude)));
        if (hasExcludedTermsInTitle) {
            return true;
        }

        // Check for excluded terms in the headings
        final boolean hasExcludedTermsInHeader = htmlResults.getDocument().select("h1, h2, h3, h4, h5, h6")
                .stream()
                .map(ContentExtractor::text)
                .toList()
                .stream()
                .anyMatch(heading -> excludedTerms.stream().anyMatch(exclude -> Strings.CI.contains(heading, exclude)));
        if (hasExcludedTermsInHeader) {
            return true;
        }

        // Check for excluded terms on text-only pages <500 words
        final boolean hasExcludedTermsInShortContent = TextStatistics.countWords(pageText) < 500 && excludedTerms.stream().anyMatch(exclude -> Strings.CI.contains(pageText, exclude));
        if (hasExcludedTermsInShortContent) {
            return true;
        }

        // Check URL for a 404 page
        final String path = htmlResults.getBaseUri().getPath();
        return path.endsWith("/404") || path.endsWith("/404/");
    }
}
