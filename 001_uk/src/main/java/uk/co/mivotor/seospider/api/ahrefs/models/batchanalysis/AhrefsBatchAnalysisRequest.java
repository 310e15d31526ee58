/*
 * Builds the body of a batch analysis request, which Jackson writes with snake_case keys in the
 * order fixed below. Callers get a builder, set fields in any order and call build. Columns passed
 * to select are added after the four default columns. The volume mode starts as the monthly mode.
 * Both lists are frozen when the record is made.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import seo.spider.config.AhrefsVolumeMode;

@JsonPropertyOrder({ "select", "order_by", "country", "volume_mode", "targets", "output"})
public record AhrefsBatchAnalysisRequest(
        @JsonProperty("select") @Nonnull List<String> select,
        @JsonProperty("order_by") String orderBy,
        @JsonProperty("country") String country,
        @JsonProperty("volume_mode") String volumeMode,
        @JsonProperty("targets") @Nonnull List<AhrefsBatchAnalysisRequestTarget> targets,
        @JsonProperty("output") String output
) {

    // These constants hold the same strings as the @JsonProperty names of the components.
    public static final String SELECT = "select";
    public static final String ORDER_BY = "order_by";
    public static final String COUNTRY = "country";
    public static final String VOLUME_MODE = "volume_mode";
    public static final String TARGETS = "targets";
    public static final String OUTPUT = "output";

    // Columns sent on every request: the three target keys plus index.
    static final List<String> DEFAULT_COLS = List.of(
            AhrefsBatchAnalysisRequestTarget.URL,
            "index",
            AhrefsBatchAnalysisRequestTarget.MODE,
            AhrefsBatchAnalysisRequestTarget.PROTOCOL);

    public static AhrefsBatchAnalysisRequestBuilder builder() {
        return new AhrefsBatchAnalysisRequestBuilder();
    }

    public static class AhrefsBatchAnalysisRequestBuilder {
        /**
         * Each builder copies the immutable defaults into its own mutable list so that select can
         * append to it.
         */
        private final List<String> selectCols = new ArrayList<>(AhrefsBatchAnalysisRequest.DEFAULT_COLS);
        private String orderBy;
        private String country;
        /**
         * Used unless volumeMode is called. Passing null replaces it and sends null.
         */
        private String volumeMode = AhrefsVolumeMode.MONTHLY.getDevName();
        private List<AhrefsBatchAnalysisRequestTarget> targets = new ArrayList<>();
        private String output;

        // Columns are added on top of the default columns
        @JsonProperty("select")
        public AhrefsBatchAnalysisRequestBuilder select(@Nonnull List<String> select) {
            // Repeated calls keep adding columns. A column that is already a default, such as
            // "url", is sent twice.
            this.selectCols.addAll(select);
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
            // Replaces any earlier list rather than appending to it. The list is kept as given
            // until build copies it, and a null list makes build throw NullPointerException.
            this.targets = targets;
            return this;
        }

        @JsonProperty("output")
        public AhrefsBatchAnalysisRequestBuilder output(String output) {
            this.output = output;
            return this;
        }

        public AhrefsBatchAnalysisRequest build() {
            // List.copyOf takes snapshots, so changes to the builder or to the caller's list after
            // build do not reach the record. It also throws NullPointerException if either list
            // holds a null element. orderBy, country and output may stay null.
            return new AhrefsBatchAnalysisRequest(List.copyOf(this.selectCols), this.orderBy, this.country, this.volumeMode, List.copyOf(this.targets), this.output);
        }

    }
}
