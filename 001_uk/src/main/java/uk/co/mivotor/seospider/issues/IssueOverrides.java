package uk.co.mivotor.seospider.issues;

import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;

/**
 * Validates the user's issue overrides against the known issue definitions.
 */
public final class IssueOverrides {

    /**
     * Validates the issue overrides on the given configuration, returning user-facing messages for any
     * keys that aren't filters with an issue defined.
     */
    public static List<String> validateOverrides(final SpiderConfigPersistableState config) {
        // Keys are reported by enum name in sorted order, so the messages come out in the same
        // order on every run. An empty list means every override has an issue defined.
        return config.getIssueOverridesConfig().getOverriddenKeys().stream()
                .filter(key -> !IssueDefinitions.containsKey(key))
                .map(Enum::name)
                .sorted()
                .map(IssueOverrides::overrideMessage)
                .toList();
    }

    private static String overrideMessage(final String filterKey) {
        return "issueOverridesConfig.overrides: '" + filterKey
                + "' is a filter with no issue defined against it, so overriding it would have no effect."
                + " Call sf_list_issue_filter_keys for the keys that can be overridden.";
    }
}
