/*
 * Holds the JSON body of a batch analysis request as a record whose keys are the constants below.
 * JsonPropertyOrder fixes the output key order to select, order_by, country, volume_mode, targets,
 * output. Instances come from builder(), which seeds the select list with DEFAULT_COLS.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * This class represents a Java object version of the JSON object sent when using the Ahrefs Batch Analysis API
 * endpoint.
 */
@JsonPropertyOrder({
        AhrefsBatchAnalysisRequest.SELECT,
        AhrefsBatchAnalysisRequest.ORDER_BY,
        AhrefsBatchAnalysisRequest.COUNTRY,
        AhrefsBatchAnalysisRequest.VOLUME_MODE,
        AhrefsBatchAnalysisRequest.TARGETS,
        AhrefsBatchAnalysisRequest.OUTPUT
})
public record AhrefsBatchAnalysisRequest(
        @JsonProperty(SELECT) @Nonnull List<String> select,
        @JsonProperty(ORDER_BY) String orderBy,
        @JsonProperty(COUNTRY) String country,
        @JsonProperty(VOLUME_MODE) String volumeMode,
        @JsonProperty(TARGETS) @Nonnull List<AhrefsBatchAnalysisRequestTarget> targets,
        @JsonProperty(OUTPUT) String output
) {

    // Payload Keys
    public static final String SELECT = "select";
    // These strings are both the record's JSON keys and the JsonProperty names on the builder's
    // setters, so renaming one changes the wire format in both places.
    public static final String ORDER_BY = "order_by";
    public static final String COUNTRY = "country";
    public static final String VOLUME_MODE = "volume_mode";
    public static final String TARGETS = "targets";
    public static final String OUTPUT = "output";

    // Columns always selected: URL, index, mode and protocol
    static final List<String> DEFAULT_COLS = List.of(
            AhrefsBatchAnalysisResult.URL,
            AhrefsBatchAnalysisResult.INDEX,
            AhrefsBatchAnalysisResult.MODE,
            AhrefsBatchAnalysisResult.PROTOCOL
    );

    // Each call returns a fresh builder, so separate requests never share a column list.
    public static AhrefsBatchAnalysisRequest$AhrefsBatchAnalysisRequestBuilder builder() {
        return new AhrefsBatchAnalysisRequest$AhrefsBatchAnalysisRequestBuilder();
    }
}
