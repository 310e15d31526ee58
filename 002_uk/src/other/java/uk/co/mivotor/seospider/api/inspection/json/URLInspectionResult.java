package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;

/**
 * Represents the results of a URL inspection request.
 */
public final class URLInspectionResult {
  /**
   * Not a serialized field: the caller sets it after parsing, since the inspection response does
   * not carry the URL.
   */
  @Getter private String inspectedUrl;

  /**
   * Returns this so it can be chained straight onto the parsed result.
   */
  public URLInspectionResult setInspectedUrl(String inspectedUrl) {
    this.inspectedUrl = inspectedUrl;
    return this;
  }

  /** Link to Search Console interface for this inspected URL. */
  @Getter
  @SerializedName("inspectionResultLink")
  private String inspectionResultLink;

  /** Result of the index status inspection. */
  @Getter
  @SerializedName("indexStatusResult")
  private IndexStatusResult indexStatusResult;

  /** Result of AMP inspection. */
  @SerializedName("ampResult")
  private AmpResult ampResult;

  /** Result of the mobile usability inspection. */
  @SerializedName("mobileUsabilityResult")
  private MobileUsabilityResult mobileUsabilityResult;

  /** Result of the rich results inspection. */
  @Getter
  @SerializedName("richResultsResult")
  private RichResultsResult richResultsResult;

  /**
   * Retrieves the status message describing the result of the URL inspection.
   *
   * @return The status message.
   */
  public String getStatusMessage() {
    String statusMessage = "URL is not on Google";

    // Requires indexStatusResult to be present; a response without it throws NullPointerException
    // here.
    final boolean isOnGoogle = indexStatusResult.getVerdict() == IndexStatusVerdict.PASS;
    if (isOnGoogle) {
      // Only an explicit FAIL counts as an issue, so a missing sub-result (VERDICT_UNSPECIFIED)
      // still reads as "URL is on Google".
      final boolean mobileUsage = getMobileUsabilityVerdict() != MobileUsabilityVerdict.FAIL;
      final boolean ampResults = getAmpResultsVerdict() != AmpResultsVerdict.FAIL;
      final boolean richResults = getRichResultsVerdict() != RichResultsVerdict.FAIL;
      statusMessage =
          mobileUsage && ampResults && richResults
              ? "URL is on Google"
              : "URL is on Google, but has issues";
    }

    return statusMessage;
  }

  /**
   * Retrieves the verdict of the mobile usability inspection result.
   *
   * @return The verdict of the mobile usability inspection result.
   */
  public MobileUsabilityVerdict getMobileUsabilityVerdict() {
    // A missing sub-result maps to VERDICT_UNSPECIFIED, never null, so comparisons against FAIL
    // stay safe.
    MobileUsabilityVerdict verdict = MobileUsabilityVerdict.VERDICT_UNSPECIFIED;
    if (mobileUsabilityResult != null) {
      verdict = mobileUsabilityResult.getVerdict();
    }
    return verdict;
  }

  /**
   * Retrieves the verdict of the AMP inspection result.
   *
   * @return The verdict of the AMP inspection result.
   */
  public AmpResultsVerdict getAmpResultsVerdict() {
    AmpResultsVerdict verdict = AmpResultsVerdict.VERDICT_UNSPECIFIED;
    if (ampResult != null) {
      verdict = ampResult.getVerdict();
    }
    return verdict;
  }

  /**
   * Retrieves the verdict of the rich results inspection.
   *
   * @return The verdict of the rich results inspection.
   */
  public RichResultsVerdict getRichResultsVerdict() {
    RichResultsVerdict verdict = RichResultsVerdict.VERDICT_UNSPECIFIED;
    if (richResultsResult != null) {
      verdict = richResultsResult.getVerdict();
    }
    return verdict;
  }

  /**
   * Gets the mobile usability issues.
   *
   * @return A formatted string represents the mobile usability issues.
   */
  public String getMobileUsabilityIssues() {
    // An empty string, not null, when there is no mobile usability result.
    String issues = "";
    if (mobileUsabilityResult != null) {
      final List<MobileUsabilityIssue> ids = mobileUsabilityResult.getIssues();
      issues =
          ids.stream()
              .map(MobileUsabilityIssue::getIssueType)
              .map(MobileUsabilityIssueType::toString)
              .collect(Collectors.joining(", "));
    }
    return issues;
  }

  /**
   * Gets the AMP issues.
   *
   * @return A formatted string represents the AMP issues.
   */
  public String getAmpIssues() {
    String issues = "";
    if (ampResult != null) {
      final List<AmpIssue> ids = ampResult.getIssues();
      issues =
          ids.stream().map(AmpIssue::getIssueMessage).collect(Collectors.joining(", "));
    }
    return issues;
  }

  /**
   * Formats the rich detection items into a comma-separated string.
   *
   * @return The formatted rich result items string.
   */
  public String getRichResultsIssues() {
    // Deduplicated by rich result type, e.g. two "Breadcrumbs" items and one "FAQ" give
    // "Breadcrumbs, FAQ"; HashSet order is not stable.
    Set<String> items = new HashSet<>();
    if (richResultsResult != null) {
      items.addAll(
          richResultsResult.getDetectedItems().stream()
              .map(DetectedItems::getRichResultType)
              .collect(Collectors.toSet()));
    }
    return String.join(", ", items);
  }

  /**
   * Formats the rich detection items with errors into a comma-separated string.
   *
   * @return The formatted rich result items string with errors.
   */
  public String getRichResultsErrors() {
    // Only types with at least one error are listed, each once even if several items of that type
    // have errors.
    Set<String> items = new HashSet<>();
    if (richResultsResult != null) {
      items.addAll(
          richResultsResult
              .getDetectedItems()
              .stream()
              .filter(item -> item.getErrorCount() > 0)
              .map(DetectedItems::getRichResultType)
              .collect(Collectors.toSet()));
    }
    return String.join(", ", items);
  }

  /**
   * Formats the rich detection items with warnings into a comma-separated string.
   *
   * @return The formatted rich result items string with warnings.
   */
  public String getRichResultsWarnings() {
    // Same as the error list but filtered on warning count; a type can appear in both lists.
    Set<String> items = new HashSet<>();
    if (richResultsResult != null) {
      items.addAll(
          richResultsResult
              .getDetectedItems()
              .stream()
              .filter(item -> item.getWarningCount() > 0)
              .map(DetectedItems::getRichResultType)
              .collect(Collectors.toSet()));
    }
    return String.join(", ", items);
  }

  /**
   * Returns a string representation of this result containing only high level information.
   *
   * @return A string representation of this URLInspectionResult.
   */
  @Override
  public String toString() {
    return "URLInspectionResult ["
        + "inspectionResultLink="
        + inspectionResultLink
        + ", indexStatusResult="
        + indexStatusResult
        + ", ampResult="
        + ampResult
        + ", mobileUsabilityResult="
        + mobileUsabilityResult
        + ", richResultsResult="
        + richResultsResult
        + "]";
  }
}
