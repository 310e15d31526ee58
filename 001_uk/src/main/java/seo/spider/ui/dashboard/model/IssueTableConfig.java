package seo.spider.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;

/**
 * Issues Table configuration: which {@link IssueType}s and {@link IssuePriority}s to show, how
 * many rows, and the recorded table sort. Issue-only widget = no {@link SeoElementFilterKey} page
 * filter.
 *
 * <p>{@link #limit()} caps the rendered rows; {@link #matches} checks an issue against the
 * selected types and priorities.
 */
public record IssueTableConfig(
        @SerializedName("issue_types") List<IssueType> issueTypes,
        @SerializedName("priorities") List<IssuePriority> priorities,
        @SerializedName("limit") int limit,
        @SerializedName("sort") List<SortSpec> sort)
        implements WidgetConfig {

    /** Default row cap. */
    static final int DEFAULT_LIMIT = 10;

    /**
     * Canonicalises lenient inputs: {@link #issueTypes()} and {@link #priorities()} pass through
     * {@code WidgetConfig.orAll} against every issue type / priority, a non-positive
     * {@link #limit()} becomes {@link #DEFAULT_LIMIT}, and {@link #sort()} is normalised by
     * {@link SortSpec#normalize}.
     */
    public IssueTableConfig {
        // Normalise the sort first; the type and priority lists resolve independently, so this
        // order has no effect on the result.
        List<SortSpec> normalizedSort = SortSpec.normalize(sort);
        var resolvedIssueTypes = WidgetConfig.orAll(issueTypes, List.of(IssueType.values()));
        var resolvedPriorities = WidgetConfig.orAll(priorities, List.of(IssuePriority.values()));
        // A zero or negative limit falls back to 10 rows, so a saved limit of 0 never hides the
        // whole table.
        int resolvedLimit = limit > 0 ? limit : DEFAULT_LIMIT;
        issueTypes = resolvedIssueTypes;
        priorities = resolvedPriorities;
        limit = resolvedLimit;
        sort = normalizedSort;
    }

    /**
     * Convenience constructor for a config with no recorded sort.
     */
    public IssueTableConfig(
            List<IssueType> issueTypes, List<IssuePriority> priorities, int limit) {
        // An empty sort list normalises to an empty list, so this config records no sort order.
        this(issueTypes, priorities, limit, List.of());
    }

    /**
     * A copy of this config with the given recorded sort, replacing the whole list at once.
     */
    public IssueTableConfig withSort(List<SortSpec> newSort) {
        // Goes through the canonical constructor, so the new sort is normalised and the other
        // fields are resolved again.
        return new IssueTableConfig(issueTypes, priorities, limit, newSort);
    }

    /**
     * Default view: no explicit type or priority selection, 10-row cap, and no recorded sort.
     */
    public static IssueTableConfig defaults() {
        // Empty selections are resolved by orAll in the constructor, so the default view starts
        // from every issue type and priority.
        return new IssueTableConfig(List.of(), List.of(), DEFAULT_LIMIT);
    }

    /**
     * Whether the issue is within this configured view — both its type and its priority are
     * selected.
     */
    public boolean matches(Issue issue) {
        // Uses plain list lookups; both lists come from the constructor, so an issue only matches
        // when its type and its priority are both listed.
        return issueTypes.contains(issue.getType()) && priorities.contains(issue.getPriority());
    }

    /** A saved table view is always usable. */
    @Override
    public boolean isUsable() {
        return true;
    }

    /** An issue-only widget carries no element/filter key. */
    @Override
    public Optional<SeoElementFilterKey> primaryKey() {
        return Optional.empty();
    }
}
