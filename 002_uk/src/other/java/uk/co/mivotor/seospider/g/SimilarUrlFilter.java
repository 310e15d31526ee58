/*
 * Decides whether a crawled page should be left out of similar-URL matching, using the excluded
 * terms from the content configuration. The checks run in a fixed order and stop at the first
 * match: titles, headings, short body text, then the URL suffix.
 */
package uk.co.mivotor.seospider.g;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import seo.spider.config.ContentConfig;
import seo.spider.util.id142006137;

import uk.co.mivotor.seospider.t.id1702790497;

public final class SimilarUrlFilter {

    /**
     * Read once in the constructor, so later configuration changes are not seen by this instance.
     */
    private List<String> excludedTerms;

    public SimilarUrlFilter(final ContentConfig config) {
        excludedTerms = config.id406866189();
    }

    /**
     * A page is excluded when its titles or headings contain an excluded term, when its short content
     * contains one, or when its URL ends in /404.
     */
    public final boolean isExcluded(final id1702790497 webPage, final String page) {
        List<String> titles;
        // Titles the page already holds are used first. Only when there are none are <title>
        // elements extracted from the parsed document.
        if (!webPage.id234677204().isEmpty()) {
            titles = webPage.id234677204();
        } else {
            final Document document = webPage.id1986286646();
            titles = document.select("title").stream().map(id142006137::id1986286646).toList();
        }
        // This is a case-insensitive substring match, so the term "test" also matches a title
        // "Latest news". An empty term list never matches.
        final boolean matchesTitle = titles.stream().anyMatch(title -> excludedTerms.stream().anyMatch(term -> StringUtils.containsIgnoreCase(title, term)));
        if (matchesTitle) {
            return true;
        }

        final Document document = webPage.id1986286646();
        // All six heading levels are read from the parsed document, even when titles were already
        // available.
        final Elements headingTags = document.select("h1, h2, h3, h4, h5, h6");
        final List<String> headings = headingTags.stream().map(id142006137::id1986286646).toList();
        final boolean matchesHeading = headings.stream().anyMatch(heading -> excludedTerms.stream().anyMatch(term -> StringUtils.containsIgnoreCase(heading, term)));
        if (matchesHeading) {
            return true;
        }

        // Body text is checked only when the value computed from the page is below 500, so a long
        // page is never excluded by its content.
        final boolean matchesContent = uk.co.mivotor.seospider.id142006137.id1986286646(page) < 500
                && excludedTerms.stream().anyMatch(term -> StringUtils.containsIgnoreCase(page, term));
        if (matchesContent) {
            return true;
        }

        final String url = webPage.id142006137().id185793919();
        // Both the plain and trailing-slash forms are matched, case-sensitively. "/404.html" or
        // "/404?x" do not match.
        final boolean endedWith404 = url.endsWith("/404") || url.endsWith("/404/");
        if (endedWith404) {
            return true;
        }

        return false;
    }
}
