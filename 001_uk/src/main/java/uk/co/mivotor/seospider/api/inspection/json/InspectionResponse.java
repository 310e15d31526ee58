package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Response of a URL inspection call, holding the inspection result.
 */
public class InspectionResponse {
    /** The result of the inspection. */
    @SerializedName("inspectionResult")
    private InspectionDetail inspectionResult = null;

    public final InspectionDetail getInspectionResult() {
        return inspectionResult;
    }

    @Override
    public String toString() {
        // Prints "null" when the response had no inspection result.
        return String.valueOf(inspectionResult);
    }

    /**
     * Parses a JSON response and passes the same text on to the inspection result.
     * @param jsonString input string
     */
    @Nullable
    public static InspectionResponse parse(String jsonString) {
        // Returns null for empty input. The whole original JSON is handed to the result too, so it
        // can read parts not mapped onto this class; that step only runs when a result is present.
        Gson gson = new Gson();
        InspectionResponse parsed = gson.fromJson(jsonString, InspectionResponse.class);
        if (parsed != null && Objects.nonNull(parsed.inspectionResult)) {
            parsed.inspectionResult.setUrl(jsonString);
        }
        return parsed;
    }
}
