/*
 * Holds one decoded URL inspection result plus a URL that the caller sets, and turns its sections
 * into report values. Absent sections become VERDICT_UNSPECIFIED verdicts or empty strings, and
 * only the rich results getter can return null. getGoogleStatus combines the index verdict with
 * the mobile, AMP and rich result verdicts. The rich result getters join distinct type names taken
 * from DetectedRichResult.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Full inspection result details.
 */


public class InspectionDetail {
    /**
     * Starts empty rather than null and has no JSON name annotation; setUrl replaces it.
     */
    private String url = "";

    @SerializedName("inspectionResultLink")
    private String inspectionResultLink;

    @SerializedName("indexStatusResult")
    private IndexStatus indexStatusResult;

    @SerializedName("ampResult")
    private AmpResults ampResult;

    @SerializedName("mobileUsabilityResult")
    private MobileUsabilityResult mobileUsabilityResult;

    @SerializedName("richResultsResult")
    private RichResultsResult richResultsResult;

    public String getUrl() {
        return url;
    }

    /**
     * Returns this so the URL can be set in the same expression that takes the decoded object.
     */
    public final InspectionDetail setUrl(String url) {
        this.url = url;
        return this;
    }

    public final String getInspectionResultLink() {
        return inspectionResultLink;
    }

    /**
     * Substituting IndexStatus.EMPTY lets getGoogleStatus read verdict() without a null check.
     */
    public final IndexStatus getIndexStatusResult() {
        if (indexStatusResult != null) {
            return indexStatusResult;
        }

        return IndexStatus.EMPTY;
    }

    /**
     * Unlike the verdict getters, this returns the raw field, which is null when the section was
     * absent.
     */
    public final RichResultsResult getRichResultsResult() {
        return richResultsResult;
    }

    /**
     * Only a FAIL verdict counts against the URL, so a missing section counts as passed. For
     * example, index PASS with mobile unspecified, AMP PASS and rich results FAIL gives "URL is on
     * Google, but has issues".
     */
    public String getGoogleStatus() {
        var googleStatus = "URL is not on Google";

        // Any index verdict other than PASS, including the EMPTY default, leaves the "not on
        // Google" text whatever the other verdicts are.
        if (getIndexStatusResult().verdict() == IndexStatusVerdict.PASS) {
            var mobileUsabilityPassed = getMobileUsabilityVerdict() != MobileUsabilityVerdict.FAIL;
            var ampResultsPassed = getAmpResultsVerdict() != AmpResultsVerdict.FAIL;
            var richResultsPassed = getRichResultsVerdict() != RichResultsVerdict.FAIL;

            if (mobileUsabilityPassed && ampResultsPassed && richResultsPassed) {
                googleStatus = "URL is on Google";
            } else {
                googleStatus = "URL is on Google, but has issues";
            }
        }

        return googleStatus;
    }

    /**
     * A missing mobile usability section gives VERDICT_UNSPECIFIED, which getGoogleStatus treats
     * as not failed.
     */
    public MobileUsabilityVerdict getMobileUsabilityVerdict() {
        MobileUsabilityVerdict verdict = MobileUsabilityVerdict.VERDICT_UNSPECIFIED;

        if (mobileUsabilityResult != null) {
            verdict = mobileUsabilityResult.verdict();
        }

        return verdict;
    }

    public AmpResultsVerdict getAmpResultsVerdict() {
        AmpResultsVerdict verdict = AmpResultsVerdict.VERDICT_UNSPECIFIED;

        if (ampResult != null) {
            verdict = ampResult.verdict();
        }

        return verdict;
    }

    public RichResultsVerdict getRichResultsVerdict() {
        RichResultsVerdict verdict = RichResultsVerdict.VERDICT_UNSPECIFIED;

        if (richResultsResult != null) {
            verdict = richResultsResult.verdict();
        }

        return verdict;
    }

    /**
     * Issues whose type is null are dropped and the rest are joined with ", " in list order. The
     * result is empty when the section is absent or has no typed issues.
     */
    public String getMobileUsabilityIssues() {
        var issueTypes = "";

        if (mobileUsabilityResult != null) {
            issueTypes = mobileUsabilityResult.issues().stream()
                    .map(MobileUsabilityIssue::issueType)
                    .filter(Objects::nonNull)
                    .map(MobileUsabilityIssueType::toString)
                    .collect(Collectors.joining(", "));
        }

        return issueTypes;
    }

    /**
     * Joins the AMP issue messages in list order and gives an empty string when there is no AMP
     * section.
     */
    public String getAmpIssues() {
        var ampIssues = "";

        if (ampResult != null) {
            ampIssues = ampResult.issues().stream()
                    .map(Issue::issueMessage)
                    .collect(Collectors.joining(", "));
        }

        return ampIssues;
    }

    /**
     * The set keeps each type once even when several detected items share it. HashSet order means
     * the joined order is not fixed between runs.
     */
    public String getRichResultTypes() {
        Set<String> richResultTypes = new HashSet<String>();

        if (richResultsResult != null) {
            richResultTypes.addAll(richResultsResult.detectedItems().stream()
                    .map(DetectedRichResult::richResultType)
                    .collect(Collectors.toSet()));
        }

        return String.join(", ", richResultTypes);
    }

    /**
     * A type is listed when at least one of its detected items has an ERROR-severity issue.
     * Because the filter runs per item, one failing item is enough.
     */
    public String getRichResultTypesWithErrors() {
        Set<String> richResultTypes = new HashSet<String>();

        if (richResultsResult != null) {
            richResultTypes.addAll(richResultsResult.detectedItems().stream()
                    .filter(r -> r.errors() > 0)
                    .map(DetectedRichResult::richResultType)
                    .collect(Collectors.toSet()));
        }

        return String.join(", ", richResultTypes);
    }

    /**
     * Same as the error list, but an item qualifies when it has at least one WARNING-severity
     * issue.
     */
    public String getRichResultTypesWithWarnings() {
        Set<String> richResultTypes = new HashSet<String>();

        if (richResultsResult != null) {
            richResultTypes.addAll(richResultsResult.detectedItems().stream()
                    .filter(r -> r.warnings() > 0)
                    .map(DetectedRichResult::richResultType)
                    .collect(Collectors.toSet()));
        }

        return String.join(", ", richResultTypes);
    }

    @Override
    public String toString() {
        return "URLInspectionResult [inspectionResultLink=" + this.inspectionResultLink + ", indexStatusResult="
                + this.indexStatusResult + ", ampResult=" + this.ampResult + ", mobileUsabilityResult="
                + this.mobileUsabilityResult + ", richResultsResult=" + this.richResultsResult + "]";
    }
}
