package uk.co.mivotor.seospider.axe;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.accessibility.Outcome;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Holder of DOM accessibility issues.
 * <p>
 * Deserialized from the result of running the axe script.
 */
@SuppressWarnings("java:S116")
public final class AxeCoreResult {

    private static final Logger logger = LogManager.getLogger(AxeCoreResult.class);

    /**
     * Results from any other engine version are rejected in parse, so upgrading the bundled
     * axe-core needs its version added here.
     */
    private static final Set<String> SUPPORTED_VERSIONS = Set.of("4.10.0", "4.10.3", "4.11.0", "4.11.4", "4.14.0");

    @SerializedName("url")
    private String url;

    /**
     * These empty defaults stay in place when the JSON omits a list, so callers can stream the
     * lists without null checks. An explicit JSON null would still overwrite them.
     */
    @SerializedName("inapplicable")
    private List<AxeCoreIssue> inapplicable = List.of();

    @SerializedName("passes")
    private List<AxeCoreIssue> passes = List.of();

    @SerializedName("incomplete")
    private List<AxeCoreIssue> incomplete = List.of();

    @SerializedName("violations")
    private List<AxeCoreIssue> violations = List.of();

    /**
     * Private constructor; instances are created by Gson.
     */
    @SuppressWarnings("unused")
    private AxeCoreResult() { }

    /**
     * The JSON is read twice: first only for the version, then as a full result only when that
     * version is supported. A missing version or malformed JSON gives empty. An unsupported
     * version throws IllegalArgumentException instead, because only JsonSyntaxException is caught.
     */
    public static Optional<AxeCoreResult> parse(String json) {
        Gson gson = new Gson();
        AxeCoreResult axeCoreResult = null;
        try {
            AxeVersionEnvelope envelope = gson.fromJson(json, AxeVersionEnvelope.class);
            // A null envelope comes from null or empty input. A missing "version" key leaves
            // versionInfo or its field null. Both cases are treated as having no version.
            String version = envelope != null && envelope.versionInfo != null ? envelope.versionInfo.version : null;
            if (version == null) {
                // The logged JSON is cut to 1000 characters to keep log lines bounded.
                logger.warn("No axe-core version in JSON {}", StringUtils.abbreviate(json, 1000));
            } else {
                if (SUPPORTED_VERSIONS.contains(version)) {
                    axeCoreResult = gson.fromJson(json, AxeCoreResult.class);
                } else {
                    throw new IllegalArgumentException(
                            "Unknown axe-core version: '" + version + "' known versions: " + SUPPORTED_VERSIONS);
                }
            }
        } catch (JsonSyntaxException e) {
            logger.warn("Failed to create AxeCoreResult from JSON {} {}", json, e, e);
        }

        return Optional.ofNullable(axeCoreResult);
    }

    /**
     * @return all inapplicable issues.
     */
    public final List<AxeCoreIssue> getInapplicable() {
        return inapplicable;
    }

    /**
     * @return all passed issues.
     */
    public final List<AxeCoreIssue> getPasses() {
        return passes;
    }

    /**
     * @return all incomplete issues.
     */
    public final List<AxeCoreIssue> getIncomplete() {
        return incomplete;
    }

    /**
     * @return all violations.
     */
    public final List<AxeCoreIssue> getViolations() {
        return violations;
    }

    /**
     * Checks whether any violation or incomplete issue carries the given rule key.
     *
     * @param ruleKey rule we are going to look for
     * @return true if there is a violation or if the rule was incomplete.
     */
    public final boolean hasIssueWith(final WcagCategory ruleKey) {
        // Incomplete results count as issues here, so a rule axe could not decide is treated the
        // same as a violation.
        List<AxeCoreIssue> concatenated = Stream.concat(violations.stream(), incomplete.stream()).toList();
        return concatenated.stream()
                .anyMatch(issues -> issues.getWcagCategories().contains(ruleKey));
    }

    /**
     * For specific rule name return set of results.
     *
     * @param ruleName name related to SeoElementFilterKey.
     * @return collection of Outcome
     */
    public final Set<Outcome> getOutcomes(final String ruleName) {
        // One rule can show up in several lists, so the set can hold more than one outcome, e.g.
        // PASS and FAIL together.
        Set<Outcome> result = EnumSet.noneOf(Outcome.class);

        if (containsRuleId(passes, ruleName)) {
            result.add(Outcome.PASS);
        }

        if (containsRuleId(inapplicable, ruleName)) {
            result.add(Outcome.NOT_APPLICABLE);
        }

        if (containsRuleId(incomplete, ruleName)) {
            result.add(Outcome.INCOMPLETE);
        }

        if (containsRuleId(violations, ruleName)) {
            result.add(Outcome.FAIL);
        }

        // None of the result lists mention the rule.
        if (result.isEmpty()) {
            // UNKNOWN is only ever returned alone, and only when the rule id appears in none of
            // the four lists.
            result.add(Outcome.UNKNOWN);
        }

        return result;
    }

    /**
     * Get list of all violations for specified rules.
     *
     * @param ruleKeys set of rules to look for
     * @return list of all issues for given rule if there are any
     */
    public final List<AxeCoreIssue> getViolationsFor(final Set<WcagCategory> ruleKeys) {
        // Only violations are searched, not incomplete results, unlike hasIssueWith. An issue is
        // included if it shares at least one rule key with ruleKeys.
        List<AxeCoreIssue> axeCoreIssues = new ArrayList<>();

        for (AxeCoreIssue axeCoreIssue : violations) {
            if (CollectionUtils.containsAny(ruleKeys, axeCoreIssue.getWcagCategories())) {
                axeCoreIssues.add(axeCoreIssue);
            }
        }

        return axeCoreIssues;
    }

    @Override
    public final String toString() {
        return new PrefixedToStringBuilder("AxeCoreResult", this).append("mUrl", url)
                .append("mInapplicableIssues", inapplicable)
                .append("mPassedIssues", passes)
                .append("mIncompleteIssues", incomplete)
                .append("mViolations", violations).toString();
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj instanceof AxeCoreResult other) {
            // The JSON-sourced lists are compared element by element, so equality depends on
            // AxeCoreIssue.equals and on the order of the lists.
            result = new EqualsBuilder().append(url, other.url)
                    .append(inapplicable, other.inapplicable)
                    .append(passes, other.passes)
                    .append(incomplete, other.incomplete)
                    .append(violations, other.violations).isEquals();
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // This uses the same fields as equals, so equal results hash alike.
        return new HashCodeBuilder(17, 37).append(url)
                .append(inapplicable)
                .append(passes)
                .append(incomplete)
                .append(violations).toHashCode();
    }

    private static boolean containsRuleId(final List<AxeCoreIssue> axeIssues, final String ruleName) {
        // Matching uses the rule id only and is an exact, case-sensitive string match. A null
        // ruleName matches only issues whose id is null.
        return axeIssues.stream()
                .map(AxeCoreIssue::getRuleId)
                .anyMatch(Predicate.isEqual(ruleName));
    }
}
