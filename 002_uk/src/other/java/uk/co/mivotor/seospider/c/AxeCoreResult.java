/*
 * Holds one axe-core accessibility report that Gson deserializes from JSON: the page URL and the
 * inapplicable, passes, incomplete and violations rule lists. parse reads the JSON twice, first
 * into id234677204 to check the reported version against a fixed allow-list, then into this class.
 * Later queries filter those lists: by tag across violations and incomplete, by render path into a
 * set of AxeOutcome values, or by a tag set over violations alone.
 */
package uk.co.mivotor.seospider.c;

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

public final class AxeCoreResult {
    private static final Logger LOG = LogManager.getLogger(AxeCoreResult.class);
    /**
     * Only reports whose version is in this set are parsed; any other version makes parse throw
     * rather than return empty.
     */
    private static final Set<String> SUPPORTED_VERSIONS = Set.of("4.10.0");

    @SerializedName("url")
    private String url;
    @SerializedName("inapplicable")
    private List<id499292051> inapplicable;
    @SerializedName("passes")
    private List<id499292051> passes;
    @SerializedName("incomplete")
    private List<id499292051> incomplete;
    @SerializedName("violations")
    private List<id499292051> violations;

    private AxeCoreResult() {
        // Note: only ever created by GSON
    }

    public static Optional<AxeCoreResult> parse(String json) {
        Gson gson = new Gson();
        // Syntax errors in this first read are not caught here and reach the caller; only the
        // second read is guarded.
        id234677204 header = gson.fromJson(json, id234677204.class);
        String version = null;
        if (header.id1986286646 != null) {
            version = header.id1986286646.version;
        }
        // A missing version and an unlisted one both throw: for example, "4.9.0" gives an
        // IllegalArgumentException naming that version.
        if (version == null || !SUPPORTED_VERSIONS.contains(version)) {
            throw new IllegalArgumentException("Unknown axe-core version: '" + version + "'");
        }

        AxeCoreResult result = null;
        try {
            result = gson.fromJson(json, AxeCoreResult.class);
        } catch (JsonSyntaxException e) {
            // A failure in the full read is logged and becomes an empty Optional instead of an
            // exception.
            LOG.warn("Failed to create AxeCoreResult from JSON {} {}", json, e, e);
        }
        return Optional.ofNullable(result);
    }

    public List<id499292051> getInapplicable() {
        return inapplicable;
    }

    public List<id499292051> getPasses() {
        return passes;
    }

    public List<id499292051> getIncomplete() {
        return incomplete;
    }

    /**
     * True when any violation or incomplete result lists the tag in id185793919; passes and
     * inapplicable entries are ignored. Both lists must have been present in the JSON, because
     * Gson leaves an absent field null.
     */
    public boolean hasIssueWithTag(final id896187477 tag) {
        final List<id499292051> relevantResults = Stream.concat(violations.stream(),
                incomplete.stream()).toList();
        return relevantResults.stream().anyMatch(res -> res.id185793919().contains(tag));
    }

    /**
     * Each list with an entry whose id1986286646 equals renderPath adds its outcome, so one path
     * can give several, such as PASS and FAIL together. UNKNOWN appears only when none of the four
     * lists matches.
     */
    public Set<AxeOutcome> getOutcomes(String renderPath) {
        final Set<AxeOutcome> result = EnumSet.noneOf(AxeOutcome.class);
        boolean hasPasses = hasTarget(passes, renderPath);
        if (hasPasses) {
            result.add(AxeOutcome.PASS);
        }
        boolean hasInapplicable = hasTarget(inapplicable, renderPath);
        if (hasInapplicable) {
            result.add(AxeOutcome.NOT_APPLICABLE);
        }
        boolean hasIncomplete = hasTarget(incomplete, renderPath);
        if (hasIncomplete) {
            result.add(AxeOutcome.INCOMPLETE);
        }
        boolean hasViolations = hasTarget(violations, renderPath);
        if (hasViolations) {
            result.add(AxeOutcome.FAIL);
        }
        if (result.isEmpty()) {
            result.add(AxeOutcome.UNKNOWN);
        }
        return result;
    }

    /**
     * Keeps, in report order, every violation sharing at least one tag with the given set; an
     * empty set returns an empty list.
     */
    public List<id499292051> getViolations(Set<id896187477> tags) {
        List<id499292051> result = new ArrayList<>();
        for (id499292051 violation : violations) {
            if (CollectionUtils.containsAny(tags, violation.id185793919())) {
                result.add(violation);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("AxeCoreResult", this)
                .id1986286646("mUrl", url)
                .id1986286646("mInapplicableIssues", inapplicable)
                .id1986286646("mPassedIssues", passes)
                .id1986286646("mIncompleteIssues", incomplete)
                .id1986286646("mViolations", violations)
                .toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof AxeCoreResult rhs)) return false;
        return new EqualsBuilder()
                .append(url, rhs.url)
                .append(inapplicable, rhs.inapplicable)
                .append(passes, rhs.passes)
                .append(incomplete, rhs.incomplete)
                .append(violations, rhs.violations)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // 17 and 37 are the builder's seed and multiplier; the same five fields as equals are
        // used, so equal results hash alike.
        return new HashCodeBuilder(17, 37)
                .append(url)
                .append(inapplicable)
                .append(passes)
                .append(incomplete)
                .append(violations)
                .toHashCode();
    }

    /**
     * Objects.equals makes a null target match an entry whose value is also null.
     */
    private static boolean hasTarget(List<id499292051> context, String target) {
        return context.stream()
                .map(id499292051::id1986286646)
                .anyMatch(ch -> Objects.equals(target, ch));
    }
}
