package uk.co.mivotor.seospider.api.ga4.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.seospider.api.ga4.requests.GaRequest;

/*
 Builds the data stream filter expression of a GA4 report request.
 */
public final class DataStreamFilters {
	
	public static void addStreamFilter(GaRequest session, JsonArray filterExpression) {
		// An absent data stream name adds nothing, leaving the report across all streams.
		session.getAccountConfig().getDataStreamName()
			.ifPresent(dataStreamName -> {
				/*
				 Only names containing "dataStreams/" get a filter
				 */
				if (dataStreamName.contains("dataStreams/")) {
					JsonObject filterField = new JsonObject();
					filterField.addProperty("fieldName", "streamId");
					JsonObject stringFilter = new JsonObject();
					// The text after the last slash is the stream id, e.g.
					// "properties/1/dataStreams/123" gives "123".
					String value = StringUtils.substringAfterLast(dataStreamName, "/");
					// a stream id of "0" stands for all data streams, so no filter is added
					if (!"0".equals(value)) {
						stringFilter.addProperty("value", value);
						filterField.add("stringFilter", stringFilter);
						JsonObject dimensionFilter = new JsonObject();
						dimensionFilter.add("filter", filterField);
						filterExpression.add(dimensionFilter);
					}
				}
			});
	}
	
}
