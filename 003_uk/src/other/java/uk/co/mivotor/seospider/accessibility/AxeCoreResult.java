package uk.co.mivotor.seospider.accessibility;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * This class represents the JSON output from axe-core.
 */
public final class AxeCoreResult {
    /**
     * Gson fills the fields by reflection. Any result list absent from the JSON stays null, and
     * the methods below that stream it would then throw.
     */
    private static final Logger LOG = LogManager.getLogger(AxeCoreResult.class);
    
    /**
     * Only these exact axe-core version strings are accepted. A newer release is rejected until it
     * is added here.
     */
    private static final Set<String> SUPPORTED_VERSIONS = Set.of("4.10.0", "4.10.3", "4.11.0");
    
    @SerializedName("url")
    private String url;
    
    @SerializedName("inapplicable")
    private List<AxeIssue> inapplicable;
    
    @SerializedName("passes")
    private List<AxeIssue> passes;
    
    @SerializedName("incomplete")
    private List<AxeIssue> incomplete;
    
    /**
     * List of issues that were found.
     */
    @SerializedName("violations")
    private List<AxeIssue> violations;
    
    private AxeCoreResult() {
    }
    
    /**
     * We parse {@code json} into {@link AxeCoreResult}.
     * <p>
     * First, we parse an {@link AxeEngineInfo} out to get the {@code axe-core} version string. If
     * the version is a supported one, we parse the {@link AxeCoreResult}; otherwise an
     * {@link IllegalArgumentException} is thrown.
     *
     * @param json to parse
     */
    public static Optional<AxeCoreResult> parse(String json) {
        final var gson = new Gson();
        AxeCoreResult parsed = null;
        
        try {
            // The JSON is read twice: first only for the engine version, then into this class.
            final AxeEngineInfo engineInfo = gson.fromJson(json, AxeEngineInfo.class);
            
            String version = null;
            // A missing testEngine block leaves version null, and the version check then rejects
            // it.
            if (engineInfo.testEngine != null) {
                version = engineInfo.testEngine.version;
            }
            
            // The IllegalArgumentException is not caught below, so it reaches the caller. Only
            // malformed JSON becomes an empty Optional.
            if (version == null || !SUPPORTED_VERSIONS.contains(version)) {
                throw new IllegalArgumentException(
                    "Unknown axe-core version: '" + version + "' known versions: "
                        + SUPPORTED_VERSIONS);
            }
            
            parsed = gson.fromJson(json, AxeCoreResult.class);
        } catch (final JsonSyntaxException e) {
            // The whole JSON document is written to the log on this path.
            LOG.warn("Failed to create AxeCoreResult from JSON {} {}", json, e, e);
        }
        return Optional.ofNullable(parsed);
    }
    
    public List<AxeIssue> getInapplicable() {
        return inapplicable;
    }
    
    public List<AxeIssue> getPasses() {
        return passes;
    }
    
    public List<AxeIssue> getIncomplete() {
        return incomplete;
    }
    
    /**
     * Checks if this {@link AxeCoreResult} has violations or incomplete issues in the given
     * {@link WcagCategory} category.
     *
     * @param category to search within
     * @return {@code true} if there are issues in the category, {@code false} otherwise
     */
    public boolean hasIssuesInCategory(final WcagCategory category) {
        // Violations and incomplete results both count as issues in a category; passes and
        // inapplicable results do not.
        final var allIssues = Stream.concat(this.violations.stream(), this.incomplete.stream())
                                    .toList();
        
        return allIssues.stream()
                        .anyMatch(i -> i.getWcagCategories().contains(category));
    }
    
    /**
     * Get the outcomes for the rule {@code id}. This goes through all the buckets where an issue
     * might show up. If we don't find an issue explicitly stated for {@code id}, then we assign it
     * to the unknown outcome.
     *
     * @param id the rule identifier that we want to find an outcome for
     * @return the {@link Outcome}s for {@code id}
     */
    public Set<Outcome> getOutcomes(String id) {
        // Buckets are not exclusive. If an id appears in both passes and violations, the result
        // holds both PASS and FAIL.
        final Set<Outcome> outcomes = EnumSet.noneOf(Outcome.class);
        
        if (hasIssueWithId(this.passes, id)) {
            outcomes.add(Outcome.PASS);
        }
        
        if (hasIssueWithId(this.inapplicable, id)) {
            outcomes.add(Outcome.NOT_APPLICABLE);
        }
        
        if (hasIssueWithId(this.incomplete, id)) {
            outcomes.add(Outcome.INCOMPLETE);
        }
        
        if (hasIssueWithId(this.violations, id)) {
            outcomes.add(Outcome.FAIL);
        }
        
        // UNKNOWN is added only when the id appears in no bucket, so it never appears alongside
        // another outcome.
        if (outcomes.isEmpty()) {
            outcomes.add(Outcome.UNKNOWN);
        }
        
        return outcomes;
    }
    
    private static boolean hasIssueWithId(List<AxeIssue> issues, String id) {
        return issues.stream().map(AxeIssue::getId).anyMatch(toMatch -> Objects.equals(id, toMatch));
    }
    
    /**
     * Gets all the issues in our {@link #violations} list that are in at least one of the given
     * categories.
     *
     * @param categories to search
     * @return the list of issues where an instance belongs to the given categories
     */
    public List<AxeIssue> getViolationsByCategory(final Set<WcagCategory> categories) {
        final List<AxeIssue> violations = new ArrayList<>();
        
        for (final AxeIssue violation : this.violations) {
            // A violation matches if it shares any one category with the given set. An empty set
            // matches nothing.
            if (CollectionUtils.containsAny(categories, violation.getWcagCategories())) {
                violations.add(violation);
            }
        }
        
        return violations;
    }
    
    @Override
    public String toString() {
        return new StyledToStringBuilder("AxeCoreResult", this)
                   .appendField("mUrl", this.url)
                   .appendField("mInapplicableIssues", this.inapplicable)
                   .appendField("mPassedIssues", this.passes)
                   .appendField("mIncompleteIssues", this.incomplete)
                   .appendField("mViolations", this.violations)
                   .toString();
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AxeCoreResult that)) {
            return false;
        } else {
            return new EqualsBuilder()
                       .append(this.url, that.url)
                       .append(this.inapplicable, that.inapplicable)
                       .append(this.passes, that.passes)
                       .append(this.incomplete, that.incomplete)
                       .append(this.violations, that.violations)
                       .isEquals();
        }
    }
    
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                   .append(this.url)
                   .append(this.inapplicable)
                   .append(this.passes)
                   .append(this.incomplete)
                   .append(this.violations)
                   .toHashCode();
    }
}
