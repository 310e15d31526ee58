/*
 * Gson-mapped rich results status: an overall verdict and the detected items, whose getter turns a
 * missing array into an empty list.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

public final class RichResultsStatus {
    @Inject
    @SerializedName("verdict")
    private RichResultsVerdict verdict;
    @Inject
    @SerializedName("detectedItems")
    private List<RichResultsDetectedItem> detectedItems;

    public final List<RichResultsDetectedItem> getDetectedItems() {
        return detectedItems != null ? detectedItems : Collections.emptyList();
    }

    public final RichResultsVerdict getVerdict() {
        return verdict;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        // A null verdict cannot be printed, because name() is called on it.
        sb.append("verdict=").append(verdict.name());
        // Each detected item prints its own bracketed form, so the output nests, e.g.
        // detectedItems=[[richResultType=..., items=[...]]].
        sb.append(", detectedItems=").append(getDetectedItems().stream()
                .map(RichResultsDetectedItem::toString)
                .collect(Collectors.joining(", ", "[", "]")));
        sb.append("]");
        return sb.toString();
    }
}
