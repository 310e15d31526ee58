package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Represents the result of a rich results inspection, including detected items and a verdict.
 */
@Getter
@RequiredArgsConstructor
public final class RichResultsResult {
  /** A list of detected rich full result items. */
  @SerializedName("detectedItems")
  @Inject
  private List<DetectedItems> detectedItems;

  /** Overall verdict for rich results detected on this particular URL. */
  @SerializedName("verdict")
  @Inject
  private RichResultsVerdict verdict;

  /**
   * Gets the list of detected items.
   *
   * @return The list of detected items; if no detected items are found, returns an empty list.
   */
  public List<DetectedItems> getDetectedItems() {
    // Gson leaves the field null when "detectedItems" is absent, so callers always get a list they
    // can stream without a null check.
    return detectedItems != null ? detectedItems : Collections.emptyList();
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    builder.append("[");
    // Prints "null" when the response had no "verdict" rather than failing.
    builder.append("verdict=" + (verdict != null ? verdict.name() : null));

    // Goes through the getter so a missing list prints as "[]" rather than failing.
    String detectedItemsString =
        getDetectedItems().stream()
            .map(DetectedItems::toString)
            .collect(Collectors.joining(", ", "[", "]"));
    builder.append(", detectedItems=" + detectedItemsString);
    builder.append("]");

    return builder.toString();
  }
}
