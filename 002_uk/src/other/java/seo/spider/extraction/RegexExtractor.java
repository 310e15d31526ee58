/*
 * Runs a regular expression over one page's source and returns the matched text, logging against
 * the page URL when the expression fails. The URL and source are fixed at construction, so each
 * instance serves one page, and extract can be called many times with different expressions.
 * validate checks an expression without running it. It returns either the default id1702790497
 * value or one built from an error message.
 */
package seo.spider.extraction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RegexExtractor implements Extractor {

    private static final Logger LOG = LogManager.getLogger(RegexExtractor.class);
    private final String url;
    private final String source;

    public RegexExtractor(String url, String source) {
        this.url = url;
        this.source = source;
    }

    @Override
    public final List<String> extract(String regex, CustomExtractionInfo.DataType type, String attribute, int limit) {
        List<String> results = new ArrayList<>();
        if (!regex.isEmpty()) {
            try {
                // Flag 32 is Pattern.DOTALL, so '.' also matches line breaks and one match can
                // span several lines of the source.
                Pattern p = Pattern.compile(regex, 32);
                Matcher m = p.matcher(this.source);

                // find() runs before the size check, and a limit of zero or less gives an empty
                // list; with a limit of 2 and three matches, only the first two are kept.
                while (m.find() && results.size() < limit) {
                    LOG.debug(() -> "Group count: " + m.groupCount());
                    // With capture groups, the result is all groups joined; otherwise the whole match
                    if (m.groupCount() > 0) {
                        StringBuilder temp = new StringBuilder();

                        for (int i = 1; i < m.groupCount() + 1; ++i) {
                            String value = m.group(i);
                            LOG.debug("Group: " + i + " = " + value);
                            // Groups that did not take part in the match are null and are skipped,
                            // so groups "a", null and "c" give "ac".
                            if (value != null) {
                                temp.append(value);
                            }
                        }

                        results.add(temp.toString());
                    } else {
                        results.add(m.group());
                    }
                }
            } catch (PatternSyntaxException e) {
                LOG.warn("Scraping failed for url: '" + this.url + "', because regex: '" + regex + "' is invalid: " + e, e);
            } catch (StackOverflowError e) {
                LOG.warn("Scraping failed for url: '" + this.url + "', because regex: '" + regex + "' caused a stack overflow error: " + e, e);
            }
        }

        return results;
    }

    @Override
    public final seo.spider.config.id1702790497 validate(String regex, CustomExtractionInfo.DataType dataType) {
        seo.spider.config.id1702790497 result = seo.spider.config.id1702790497.id1986286646();
        // An empty expression is rejected with a localized message and is never compiled.
        if (regex.isEmpty()) {
            result = seo.spider.config.id1702790497.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("custom.regex.error",
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("custom.error.empty")));
        } else {
            try {
                // Compiled only to check the syntax; the exception's localized message becomes the
                // result.
                Pattern.compile(regex);
            } catch (PatternSyntaxException e) {
                result = seo.spider.config.id1702790497.id1986286646(e.getLocalizedMessage());
            }
        }

        return result;
    }
}
