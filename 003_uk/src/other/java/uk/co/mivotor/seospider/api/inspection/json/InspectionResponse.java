package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

/**
 * Top-level wrapper around the "inspectionResult" object of the response.
 */
public class InspectionResponse {

  @Inject
  @SerializedName("inspectionResult")
  private InspectionResult inspectionResult;

  public final InspectionResult getInspectionResult() {
    return inspectionResult;
  }

  @Override
  public String toString() {
    // Throws if the response had no "inspectionResult".
    return inspectionResult.toString();
  }

  /**
   * Parses the raw API response with Gson and keeps the raw payload on the inspection result.
   *
   * @param rawApiResponse the raw API response payload
   */
  public static InspectionResponse parse(String rawApiResponse) {
    // Gson returns null for empty input, so this method can also return null.
    InspectionResponse response = new Gson().fromJson(rawApiResponse, InspectionResponse.class);
    if (response != null) {
      // Stores the whole raw payload, not a URL, in inspectionUrl; a response without
      // "inspectionResult" throws here.
      response.inspectionResult.setInspectionUrl(rawApiResponse);
    }
    return response;
  }
}
