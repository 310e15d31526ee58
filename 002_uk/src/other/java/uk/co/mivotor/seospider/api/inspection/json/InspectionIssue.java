package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Information about an individual issue.
 */
@Getter
@RequiredArgsConstructor
public final class InspectionIssue {
  /** The user-friendly message describing the issue. */
  @SerializedName("issueMessage")
  @Inject
  private String issueMessage;

  /** Severity of the issue. */
  @SerializedName("severity")
  @Inject
  private Severity severity;

  /**
   * Only the message is printed; severity is left out of the string form.
   */
  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    builder.append("[");
    builder.append("issueMessage=" + issueMessage);
    builder.append("]");

    return builder.toString();
  }
}
