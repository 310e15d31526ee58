/*
 * Runs UrlNormalizer.normalize on single URLs under different SpiderURLReWritingConfig settings
 * and compares the rewritten text. The helper wraps each input in SfUri and turns the result back
 * with toUriString, so every expectation is the exact string after rewriting.
 */
package uk.co.mivotor.seospider.url;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import seo.spider.config.AddRemoveMode;
import seo.spider.config.PercentEncodingMode;
import seo.spider.config.SpiderURLReWritingConfig;
import uk.co.mivotor.utils.url.SfUri;

/**
 * The URL rewriting of a crawl: each link found is rewritten with the crawl's URL rewriting settings
 * before it is queued.
 */
class UrlNormalizerTest {

    private static String normalize(SpiderURLReWritingConfig config, String url) {
        return UrlNormalizer.normalize(config, new SfUri(url)).toUriString();
    }

    @Test
    void linkIsRewrittenWithTheCrawlSettings() {
        SpiderURLReWritingConfig config = new SpiderURLReWritingConfig();
        config.setConvertToHttps(true);
        config.setWwwMode(AddRemoveMode.ADD);
        config.setTrailingSlashMode(AddRemoveMode.ADD);
        config.setConvertToLowercase(true);
        config.setRemoveParameters(List.of("utm_source"));

        assertEquals("https://www.example.com/shop/item/?id=7",
                normalize(config, "http://Example.com/Shop/Item?utm_source=mail&id=7"));
    }

    @Test
    void settingsLeftAsLinkedChangeNothing() {
        SpiderURLReWritingConfig config = new SpiderURLReWritingConfig();

        // A fresh config leaves scheme, case, www and parameters exactly as linked.
        assertEquals("http://Example.com/Shop/Item?utm_source=mail&id=7",
                normalize(config, "http://Example.com/Shop/Item?utm_source=mail&id=7"));
    }

    @Test
    void removingKeepsTheRootAndFilesAreNotGivenASlash() {
        SpiderURLReWritingConfig config = new SpiderURLReWritingConfig();
        config.setWwwMode(AddRemoveMode.REMOVE);
        config.setTrailingSlashMode(AddRemoveMode.REMOVE);

        // Removing the trailing slash never strips the slash of the root path.
        assertEquals("https://example.com/", normalize(config, "https://www.example.com/"));
        assertEquals("https://example.com/a", normalize(config, "https://www.example.com/a/"));

        config.setTrailingSlashMode(AddRemoveMode.ADD);
        // Adding a slash skips a last segment that looks like a file, here b.html.
        assertEquals("https://example.com/a/b.html", normalize(config, "https://example.com/a/b.html"));
    }

    @Test
    void removingAllParametersKeepsThePathSegment() {
        SpiderURLReWritingConfig config = new SpiderURLReWritingConfig();
        config.setRemoveAllParameters(true);

        // Both ;jsessionid=1 and ?x=1 are removed, but the segment page that they follow stays.
        assertEquals("https://example.com/a/page", normalize(config, "https://example.com/a/page;jsessionid=1?x=1"));
    }

    @Test
    void percentEscapesTakeTheChosenCase() {
        SpiderURLReWritingConfig config = new SpiderURLReWritingConfig();
        config.setPercentEncodingMode(PercentEncodingMode.LOWER);
        // Only the hex digits of the escape change case, so %2F becomes %2f; the B outside the
        // escape keeps its case.
        assertEquals("https://example.com/a%2fB", normalize(config, "https://example.com/a%2FB"));

        config.setPercentEncodingMode(PercentEncodingMode.UPPER);
        // UPPER turns %2f back into %2F, again leaving B alone.
        assertEquals("https://example.com/a%2FB", normalize(config, "https://example.com/a%2fB"));
    }
}
