/*
 * Holds one parsed inspection result, meaning the index status, AMP, mobile usability and rich
 * results sections, and derives display strings from it. The section getters fall back to
 * VERDICT_UNSPECIFIED or an empty string when a section is absent. getIndexingSummary combines
 * those verdicts. The rich result methods collect distinct type names from the detected items.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public final class InspectionResult {

  /**
   * Gson fills these fields from the keys named in SerializedName. Any key missing from the JSON
   * leaves its field null.
   */
  @SerializedName("inspectionResultLink")
  private String inspectionResultLink;
  @SerializedName("indexStatusResult")
  private IndexStatusResult indexStatusResult;
  @SerializedName("ampResult")
  private AmpResult ampResult;
  @SerializedName("mobileUsabilityResult")
  private MobileUsabilityResult mobileUsabilityResult;
  @SerializedName("richResultsResult")
  private RichResultsStatus richResultsResult;

  // raw API response this result was parsed from
  private String inspectionUrl;

  public final String getInspectionUrl() {
    return inspectionUrl;
  }

  /**
   * Returns this so the call can be chained after parsing.
   */
  public final InspectionResult setInspectionUrl(String url) {
    inspectionUrl = url;
    return this;
  }

  public final String getInspectionResultLink() {
    return inspectionResultLink;
  }

  public final IndexStatusResult getIndexStatusResult() {
    return indexStatusResult;
  }

  public final RichResultsStatus getRichResultsResult() {
    return richResultsResult;
  }

  public final String getIndexingSummary() {
    // Reads the index status verdict directly, without the null fallback the other verdict getters
    // use.
    var indexStatusPass = indexStatusResult.getVerdict() == IndexStatusVerdict.PASS;

    // On Google with no failing mobile usability, AMP or rich results verdict: no issues
    return indexStatusPass ? (getMobileUsabilityVerdict() != MobileUsabilityVerdict.FAIL
            && getAmpVerdict() != AmpResultsVerdict.FAIL
            && getRichResultsVerdict() != RichResultsVerdict.FAIL ? "URL is on Google" : "URL is on Google, but has issues") : "URL is not on Google";
  }

  public final MobileUsabilityVerdict getMobileUsabilityVerdict() {
    // An absent section yields VERDICT_UNSPECIFIED. That is not FAIL, so a missing section never
    // turns getIndexingSummary into "has issues".
    MobileUsabilityVerdict verdict = MobileUsabilityVerdict.VERDICT_UNSPECIFIED;

    if (mobileUsabilityResult != null) {
      verdict = mobileUsabilityResult.getVerdict();
    }

    return verdict;
  }

  /**
   * An absent AMP section yields VERDICT_UNSPECIFIED, which getIndexingSummary does not treat as
   * failing.
   */
  public final AmpResultsVerdict getAmpVerdict() {
    AmpResultsVerdict verdict = AmpResultsVerdict.VERDICT_UNSPECIFIED;

    if (ampResult != null) {
      verdict = ampResult.getVerdict();
    }

    return verdict;
  }

  /**
   * An absent rich results section yields VERDICT_UNSPECIFIED, which getIndexingSummary does not
   * treat as failing.
   */
  public final RichResultsVerdict getRichResultsVerdict() {
    RichResultsVerdict verdict = RichResultsVerdict.VERDICT_UNSPECIFIED;

    if (richResultsResult != null) {
      verdict = richResultsResult.getVerdict();
    }

    return verdict;
  }

  /**
   * Returns a comma-separated string of the mobile usability issue names.
   */
  public final String getMobileUsabilityIssueNames() {
    String names = "";

    if (mobileUsabilityResult != null) {
      // Uses each issue type's user-facing label, giving for example "Viewport not set, Text too
      // small to read". Issues of the same type repeat.
      names = mobileUsabilityResult.getIssues().stream()
              .map(MobileUsabilityIssue::getIssueType)
              .map(MobileUsabilityIssueType::toString)
              .collect(Collectors.joining(", "));
    }

    return names;
  }

  public final String getAmpIssueNames() {
    String names = "";

    if (ampResult != null) {
      // Joins the raw issue message texts rather than type labels. Duplicates are kept.
      names = ampResult.getIssues().stream()
              .map(IssueMessage::getIssueMessage)
              .collect(Collectors.joining(", "));
    }

    return names;
  }

  /**
   * Lists every detected rich result type, whether or not it has errors or warnings. For items A
   * (2 errors), A (1 warning) and B (none), this gives A and B.
   */
  public final String getRichResultsIssueTypes() {
    Set<String> types = new HashSet<>();

    if (richResultsResult != null) {
      types.addAll(richResultsResult.getDetectedItems().stream()
                           .map(RichResultsDetectedItem::getRichResultType)
                           .collect(Collectors.toSet()));
    }

    // The set removes repeats, and the join order follows HashSet iteration, so the order is
    // unspecified.
    return String.join(", ", types);
  }

  /**
   * Keeps only types with at least one item whose error count is above zero. For the items A (2
   * errors), A (1 warning) and B, this gives "A".
   */
  public final String getRichResultTypesWithItems() {
    Set<String> types = new HashSet<>();

    if (richResultsResult != null) {
      types.addAll(richResultsResult.getDetectedItems().stream()
              .filter(item -> item.getErrorCount() > 0)
              .map(RichResultsDetectedItem::getRichResultType)
              .collect(Collectors.toSet()));
    }

    return String.join(", ", types);
  }

  /**
   * Keeps only types with at least one item whose warning count is above zero. The same items give
   * "A".
   */
  public final String getRichResultTypesWithIssues() {
    Set<String> types = new HashSet<>();

    if (richResultsResult != null) {
      types.addAll(richResultsResult.getDetectedItems().stream()
                           .filter(item -> item.getWarningCount() > 0)
                           .map(RichResultsDetectedItem::getRichResultType)
                           .collect(Collectors.toSet()));
    }

    return String.join(", ", types);
  }

  @Override
  public String toString() {
    // Sections missing from the JSON print as "null". Present sections use their own toString.
    return "URLInspectionResult [inspectionResultLink=" + inspectionResultLink + ", indexStatusResult="
        + indexStatusResult + ", ampResult=" + ampResult + ", mobileUsabilityResult=" + mobileUsabilityResult
        + ", richResultsResult=" + richResultsResult + "]";
  }

}
