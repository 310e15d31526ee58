/*
 * Collects a readable message for each problem RegexCheck reports in three raw regex settings of a
 * persisted config: the internal URL string, the exclude list and the link-path exclude list.
 */
package seo.spider.config;

import java.util.List;
import java.util.stream.Stream;

/**
 * Scans the regex-bearing settings of a loaded config for entries that will not compile, turning each one into a readable
 * message.
 */
public final class RegexErrorReporter {

    public static List<String> findInvalidRegexes(final SpiderConfigPersistableState state) {
        // Messages keep this fixed section order, and the three streams are flattened into one
        // unmodifiable list, which is empty when nothing is reported.
        return Stream.of(
            regexMessages("internalUrlConfig", "rawInternalString", state.getInternalUrlConfig().getRawInternalString()),
            regexMessages("excludeManager", "rawExcludeListString", state.getExcludeManager().getRawExcludeListString()),
            regexMessages("linkPathExcludeManager", "rawExcludeListString", state.getLinkPathExcludeManager().getRawExcludeListString()))
            .flatMap(f -> f)
            .toList();
    }

    /**
     * Each message reads like "excludeManager.rawExcludeListString: '[a' is not a valid regex, so
     * the crawl would ignore it: " followed by the parser's own error text.
     */
    private static Stream<String> regexMessages(final String section, final String setting, final String value) {
        return RegexCheck.parse(value).rules().stream()
            .map(invalidRegex -> section + "." + setting + ": '" + invalidRegex.source()
                + "' is not a valid regex, so the crawl would ignore it: " + invalidRegex.errorMessage());
    }
}
