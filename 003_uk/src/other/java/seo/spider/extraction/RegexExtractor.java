/*
 * Applies a Java regular expression to a page's raw HTML and returns one string per match, built
 * from the capture groups when the pattern has any. Dot matches line terminators during
 * extraction, so a pattern can span lines. validate only checks that the pattern compiles. An
 * empty pattern gives an empty list.
 */
package seo.spider.extraction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ExtractionConfigStatus;
import seo.spider.extraction.CustomExtractionInfo.DataType;
import uk.co.mivotor.seospider.messages.Messages;

public class RegexExtractor implements Extractor {
    private final static Logger logger = LogManager.getLogger(RegexExtractor.class);
    /**
     * Holds the page HTML the pattern runs against, not a pattern.
     */
    private final String regex;
    private final String url;

    public RegexExtractor(String url, String rawHtml) {
        this.url = url;
        this.regex = rawHtml;
    }

    @Override
    public final List<String> extract(String regEx, DataType dataType, String attribute, int maxResultCount) {
        List<String> result = new ArrayList<>();
        if (!regEx.isEmpty()) {
            try {
                // dot also matches line terminators - (?s) modifier
                Pattern pattern = Pattern.compile(regEx, Pattern.DOTALL);
                Matcher matcher = pattern.matcher(this.regex);
                // find runs before the size check, so the loop stops once maxResultCount values
                // are collected, and a limit of zero returns nothing.
                while (matcher.find() && result.size() < maxResultCount) {
                    logger.debug(() -> "Group count: " + matcher.groupCount());
                    if (matcher.groupCount() > 0) {
                        StringBuilder groupValue = new StringBuilder();
                        // Groups are joined in order, and any group that took no part in the match
                        // is skipped. For example, on <i>x</i> the pattern
                        // <b>(\w+)</b>|<i>(\w+)</i> gives null and then x, which yields x.
                        for (int i = 1; i < matcher.groupCount() + 1; i++) {
                            String value = matcher.group(i);
                            logger.debug("Group: {} = {}", i, value);
                            if (value != null) {
                                groupValue.append(value);
                            }
                        }
                        result.add(groupValue.toString());
                    } else {
                        result.add(matcher.group());
                    }
                }
            } catch (PatternSyntaxException pse) {
                logger.warn("Scraping failed for url: '{}', because regex: '{}' is invalid: {}", url, regEx, pse, pse);
            } catch (StackOverflowError soe) {
                logger.warn("Scraping failed for url: '{}', because regex: '{}' caused a stack overflow error: {}", url, regEx, soe, soe);
            }
        }
        return result;
    }

    @Override
    public final ExtractionConfigStatus validate(String regEx, DataType dataType) {
        ExtractionConfigStatus result = ExtractionConfigStatus.ofValid();
        if (regEx.isEmpty()) {
            result = ExtractionConfigStatus.ofInvalid(Messages.format("custom.regex.error", Messages.get("custom.error.empty")));
        } else {
            try {
                Pattern.compile(regEx);
            } catch (PatternSyntaxException pse) {
                result = ExtractionConfigStatus.ofInvalid(pse.getLocalizedMessage());
            }
        }
        return result;
    }
}
