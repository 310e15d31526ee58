/*
 * Holds the body of a batch analysis request, which Jackson writes with its fields in the order
 * listed below. The builder collects the settings, starting from four fixed select columns and a
 * monthly volume mode. build then passes the builder's current state into the record. Columns
 * added later are appended after the fixed ones rather than replacing them.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

@JsonPropertyOrder({"select", "order_by", "country", "volume_mode", "targets", "output"})
public record AhrefsBatchAnalysisRequest(
        @Nonnull @JsonProperty("select") List<String> select,
        @JsonProperty("order_by") String orderBy,
        @JsonProperty("country") String country,
        @JsonProperty("volume_mode") String volumeMode,
        @Nonnull @JsonProperty("targets") List<AhrefsBatchAnalysisRequestTarget> targets,
        @JsonProperty("output") String output
) {
    public static final String SELECT = "select";
    public static final String ORDER_BY = "order_by";
    public static final String COUNTRY = "country";
    public static final String VOLUME_MODE = "volume_mode";
    public static final String TARGETS = "targets";
    public static final String OUTPUT = "output";

    // Every builder copies this shared list, so appending columns to a builder never changes it.
    final static List<String> DEFAULT_COLS = Lists.newArrayList(
            "url",
            "index",
            "mode",
            "protocol"
    );

    public static AhrefsBatchAnalysisRequestBuilder builder() {
        return new AhrefsBatchAnalysisRequestBuilder();
    }

    public static class AhrefsBatchAnalysisRequestBuilder {
        // Fix select columns to ensure we have the right data
        private final List<String> selectCols = new ArrayList<>(DEFAULT_COLS);
        private String orderBy;
        private String country;
        /**
         * The mode stays monthly unless volumeMode is called, and passing null clears it.
         */
        private String volumeMode = AhrefsBatchAnalysisVolumeMode.MONTHLY.getValue();
        private List<AhrefsBatchAnalysisRequestTarget> targets = new ArrayList<>();
        private String output;

        @JsonProperty("select")
        public AhrefsBatchAnalysisRequestBuilder select(@Nonnull List<String> cols) {
            // Each call appends to the four defaults and to earlier calls. select(["url"]) yields
            // url twice, because duplicates are not removed.
            this.selectCols.addAll(cols);
            return this;
        }

        @JsonProperty("order_by")
        public AhrefsBatchAnalysisRequestBuilder orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        @JsonProperty("country")
        public AhrefsBatchAnalysisRequestBuilder country(String country) {
            this.country = country;
            return this;
        }

        @JsonProperty("volume_mode")
        public AhrefsBatchAnalysisRequestBuilder volumeMode(String volumeMode) {
            this.volumeMode = volumeMode;
            return this;
        }

        @JsonProperty("targets")
        public AhrefsBatchAnalysisRequestBuilder targets(@Nonnull List<AhrefsBatchAnalysisRequestTarget> targets) {
            // Keeps the caller's list itself, not a copy, so later edits to that list show up in
            // the built request.
            this.targets = targets;
            return this;
        }

        @JsonProperty("output")
        public AhrefsBatchAnalysisRequestBuilder output(String output) {
            this.output = output;
            return this;
        }

        public AhrefsBatchAnalysisRequest build() {
            // The record gets the builder's own list objects. Calling select after build, or
            // building twice, leaves the records sharing one select list.
            return new AhrefsBatchAnalysisRequest(selectCols, orderBy, country, volumeMode, targets, output);
        }
    }
}
