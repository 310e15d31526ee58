/*
 * Collects the fields of a batch analysis request through chained calls and turns them into a
 * request record with build. The selected columns start as the four default columns, and select
 * only appends to them. Every other setter replaces the previous value. Volume mode starts as the
 * monthly value, while order, country and output start null.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class AhrefsBatchAnalysisRequest$AhrefsBatchAnalysisRequestBuilder {

    // Defaults
    private final List<String> selectCols = new ArrayList<>(AhrefsBatchAnalysisRequest.DEFAULT_COLS);
    private String orderBy;
    private String country;
    private String volumeMode = AhrefsBatchAnalysisVolumeMode.MONTHLY.getValue();
    private List<AhrefsBatchAnalysisRequestTarget> targets = new ArrayList<>();
    private String output;

    @JsonProperty(AhrefsBatchAnalysisRequest.SELECT)
    public AhrefsBatchAnalysisRequest$AhrefsBatchAnalysisRequestBuilder select(@Nonnull List<String> cols) {
        // Appends rather than replaces, so the defaults stay first. A column passed twice, or one
        // already among the defaults, appears twice in the request.
        this.selectCols.addAll(cols);
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisRequest.ORDER_BY)
    public AhrefsBatchAnalysisRequest$AhrefsBatchAnalysisRequestBuilder orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisRequest.COUNTRY)
    public AhrefsBatchAnalysisRequest$AhrefsBatchAnalysisRequestBuilder country(String country) {
        this.country = country;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisRequest.VOLUME_MODE)
    public AhrefsBatchAnalysisRequest$AhrefsBatchAnalysisRequestBuilder volumeMode(String volumeMode) {
        this.volumeMode = volumeMode;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisRequest.TARGETS)
    public AhrefsBatchAnalysisRequest$AhrefsBatchAnalysisRequestBuilder targets(@Nonnull List<AhrefsBatchAnalysisRequestTarget> targets) {
        // Stores the caller's list itself, not a copy, so later changes to that list show in any
        // request built from this builder, before or after the change.
        this.targets = targets;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisRequest.OUTPUT)
    public AhrefsBatchAnalysisRequest$AhrefsBatchAnalysisRequestBuilder output(String output) {
        this.output = output;
        return this;
    }

    public AhrefsBatchAnalysisRequest build() {
        // List.copyOf() gives an immutable copy of the selected columns
        return new AhrefsBatchAnalysisRequest(List.copyOf(selectCols), orderBy, country, volumeMode, targets, output);
    }
}
