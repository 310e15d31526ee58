/*
 * Body of the data streams listing; the list is null when the JSON lacks it.
 */
package uk.co.mivotor.seospider.api.ga4.admin;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public record DataStreamsResponse(@SerializedName("dataStreams") List<DataStream> dataStreams) {
}
