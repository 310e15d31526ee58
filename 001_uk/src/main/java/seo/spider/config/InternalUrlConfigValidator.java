package seo.spider.config;

import java.util.List;

/**
 * Validates the raw internal-URL list of a config, reporting each entry the crawl would ignore.
 */
public final class InternalUrlConfigValidator {

    /**
     * @return a message per invalid rule, tagged with {@code internalUrlConfig.rawUrlsToConsiderInternalString}.
     */
    public static List<String> validateRawUrls(SpiderConfigPersistableState state) {
        // Returns an empty list when every entry parses.
        return UrlListSetting.parse(state.getInternalUrlConfig().getRawUrlsToConsiderInternal()).getInvalidEntries().stream()
                .map(InternalUrlConfigValidator::describeInvalidUrl)
                .toList();
    }

    private static String describeInvalidUrl(NamedUrlIssue invalidUrl) {
        // Any issue other than NOT_A_URL is reported as a missing trailing slash.
        String reason = invalidUrl.issue() == UrlIssue.NOT_A_URL
                ? "is not a valid URL"
                : "does not end in /";
        return "internalUrlConfig.rawUrlsToConsiderInternalString: '" + invalidUrl.name() + "' " + reason
                + ", so the crawl would ignore it.";
    }
}
