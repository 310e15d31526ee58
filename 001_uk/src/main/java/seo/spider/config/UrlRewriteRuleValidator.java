package seo.spider.config;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Find URL-rewrite regex rules whose {@code replace} string is not a valid replacement for their
 * pattern.
 */
public final class UrlRewriteRuleValidator {

    /**
     * @return a message per invalid {@code replace}, tagged with the path of the field that
     * must be fixed.
     */
    public static List<String> validateRegexRules(SpiderConfigPersistableState state) {
        List<SpiderURLRegexRule> rules = state.getUrlRewritingConfig().getRegexRules();
        List<String> errors = new ArrayList<>();
        // The index is kept so each message names the rule's position in regexRules.
        for (int ruleIndex = 0; ruleIndex < rules.size(); ruleIndex++) {
            SpiderURLRegexRule rule = rules.get(ruleIndex);
            Pattern pattern = rule.getPattern();
            String replace = rule.getReplace();
            // Rules with no pattern or no replace are skipped, not reported.
            if (pattern == null || replace == null) {
                continue;
            }

            String problem = findReplaceError(pattern, replace);
            if (problem != null) {
                errors.add("urlRewritingConfig.regexRules[" + ruleIndex + "].replace: " + problem
                        + ". Refer to a group as $1 or ${name}, and write a literal $ or \\ as \\$ or \\\\.");
            }
        }
        return errors;
    }

    /**
     * Expand {@code replace} once against the rule's pattern.
     *
     * @return the error message if the replacement fails, else {@code null}.
     */
    private static String findReplaceError(Pattern pattern, String replace) {
        // The empty alternative adds no groups, so references in replace are checked against the
        // rule's own groups. The \n ends any trailing comment opened by an inline (?x) flag, so
        // the | is not swallowed. Flags set on the Pattern object are not carried over.
        try {
            // The added empty alternative matches the empty input, so the replacement is always expanded.
            Pattern
                    .compile(pattern.pattern() + "\n|")
                    .matcher("")
                    .replaceFirst(replace);
            return null;
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            // A reference to a missing group or a dangling escape surfaces as one of these
            // exceptions, and its message is returned unchanged.
            return e.getMessage();
        }
    }
}
