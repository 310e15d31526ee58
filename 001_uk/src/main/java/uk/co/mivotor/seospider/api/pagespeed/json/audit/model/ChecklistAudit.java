package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.i18n.Messages;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nullable;

/**
 * Holds audit data for checklist items. Only the first item carrying a checklist is used.
 */
public record ChecklistAudit(
        @SerializedName("score")  @MetricKey(key = "score") Double score,
        @SerializedName("details") @MetricKey(key = "details") AuditItemList2 details
) {
    public ChecklistAudit() {
        this(null, new AuditItemList2());
    }

    /**
     * Keeps details non-null, so every getter below can stream details.items() directly.
     */
    public ChecklistAudit(final Double score, final AuditItemList2 details) {
        this.score = score;
        this.details = Objects.requireNonNullElse(details, new AuditItemList2());
    }

    /**
     * @return localized text describing the number of issues found, or null if no issues were found or no checklist
     * exists.
     */
    @Nullable
    public String getIssues() {
        // Only the first item that has a checklist is counted. Zero issues returns null, the same
        // as having no checklist at all.
        final Optional<ResourceHints> checklistItems = getChecklistItems();
        if (checklistItems.isPresent()) {
            final int issuesFound = checklistItems.get().getIssues().size();

            // N.B.: Utilize a custom translation for the plural option
            if (issuesFound == 1) {
                return Messages.translate("pagespeed.issues_found.one");
            } else if (issuesFound > 1) {
                return Messages.translate("pagespeed.issues_found.multiple", issuesFound);
            }
        }

        return null;
    }

    /**
     * @return true, if this page's score indicates a lower-than-perfect score. Signals our class that potential
     * improvements can be made.
     */
    public static boolean isImperfect(final ApiMetrics metrics) {
        // Throws if the metrics cannot be parsed; an unscored discovery audit is not treated as
        // imperfect.
        final Optional<PageSpeedResponse> res = PageSpeedConverter.parseResponse(metrics);
        final Double insightScore = res.orElseThrow().getLighthouseResult().getAudits().getLcpDiscoveryInsight().score();
        return insightScore != null && insightScore != 1.0d;
    }

    public Optional<String> getSelector() {
        // Returns the first non-empty selector across items, which may come from a different item
        // than the checklist.
        return details.items().stream().map(item -> item.selector()).filter(Objects::nonNull).filter(s -> !s.isEmpty()).findFirst();
    }

    public Optional<String> getSnippet() {
        return details.items().stream().map(item -> item.snippet()).filter(Objects::nonNull).filter(s -> !s.isEmpty()).findFirst();
    }

    @Nullable
    public String getEagerlyLoaded() {
        return flagText(items -> items.eagerlyLoaded().value());
    }

    @Nullable
    public String getPriorityHinted() {
        return flagText(items -> items.priorityHinted().value());
    }

    @Nullable
    public String getRequestDiscoverable() {
        return flagText(items -> items.requestDiscoverable().value());
    }

    /**
     * Items without a checklist are skipped; later checklists are ignored.
     */
    private Optional<ResourceHints> getChecklistItems() {
        return details.items().stream()
                .filter(item -> item.checklistItems() != null)
                .findFirst().map(item -> item.checklistItems());
    }

    /**
     * Returns localized true/false text for the flag extracted by the specified function.
     */
    @Nullable
    private String flagText(final Function<ResourceHints, Boolean> extractor) {
        // Empty when there is no checklist. A null flag from the extractor also gives empty,
        // because Optional.map turns a null result into empty.
        return getChecklistItems()
                .map(extractor)
                .map(bool -> bool ? Messages.translate(("true")) : Messages.translate(("false")))
                .orElse(null);
    }
}
