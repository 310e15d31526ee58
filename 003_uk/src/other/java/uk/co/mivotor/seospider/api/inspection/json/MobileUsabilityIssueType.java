/*
 * Maps mobile usability issue type strings to constants with readable labels.
 * InspectionResult.getMobileUsabilityIssueNames joins these labels through toString, so changing a
 * label changes that output.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.Ordered;

public enum MobileUsabilityIssueType implements Ordered {

    /**
     * Unknown or unset types read "Unknown issue" rather than "N/A".
     */
    @SerializedName("MOBILE_USABILITY_ISSUE_TYPE_UNSPECIFIED")
    MOBILE_USABILITY_ISSUE_TYPE_UNSPECIFIED("Unknown issue"),
    @SerializedName("USES_INCOMPATIBLE_PLUGINS")
    USES_INCOMPATIBLE_PLUGINS("Uses incompatible plugins"),
    @SerializedName("CONFIGURE_VIEWPORT")
    CONFIGURE_VIEWPORT("Viewport not set"),
    @SerializedName("FIXED_WIDTH_VIEWPORT")
    FIXED_WIDTH_VIEWPORT("Viewport not set to device-width"),
    @SerializedName("SIZE_CONTENT_TO_VIEWPORT")
    SIZE_CONTENT_TO_VIEWPORT("Content wider than screen"),
    @SerializedName("USE_LEGIBLE_FONT_SIZES")
    USE_LEGIBLE_FONT_SIZES("Text too small to read"),
    @SerializedName("TAP_TARGETS_TOO_CLOSE")
    TAP_TARGETS_TOO_CLOSE("Clickable elements too close together");

    private final String mUserFacingName;

    MobileUsabilityIssueType(String userFacingName) {
        mUserFacingName = userFacingName;
    }

    @Override
    public String toString() {
        return mUserFacingName;
    }
}
