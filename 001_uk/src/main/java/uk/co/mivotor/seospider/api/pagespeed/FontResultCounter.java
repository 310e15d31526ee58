package uk.co.mivotor.seospider.api.pagespeed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.deserializers.FontSizeDeserializer;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.FontSizeItem;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.text.TextUtils2;

/**
 * Static helpers that turn PageSpeed JSON, stored or fresh, back into objects; never instantiated.
 */
public final class FontResultCounter {
	private static final Logger LOG = LogManager.getLogger(FontResultCounter.class);

	private FontResultCounter() {
	}

	/**
	 * Reads the stored compressed JSON for the record's address; returns empty when there are no
	 * metrics, no stored response, or the data cannot be decompressed or parsed.
	 */
	public static Optional<PageSpeedResponse> parseRecord(AbstractLink data) {
		Optional<PageSpeedResponse> response = Optional.empty();

		// The lookup is by exact URL string, so it finds data only when the record's URL matches
		// the key the metrics were stored under.
		ApiMetrics apiResults = data.getOwner().getUrlStore().getPageSpeedList().get(data.getUrl());
		if (apiResults != null) {
			// The stored field must hold a ByteArray; any other type throws ClassCastException,
			// which the catch below does not cover.
			ByteArray binaryJsonResponse = (ByteArray) apiResults.get(
					PageSpeedMetricsItem.JSON_RESPONSE.getFieldName()
			);
			if (binaryJsonResponse != null) {
				try {
					// Stored responses are compressed, so they are decompressed before parsing.
					response = parse(TextUtils2.decompress(binaryJsonResponse.getByteArray()));
				} catch (JsonSyntaxException | IOException e) {
					LOG.error(() -> "Failed to retrieve page speed response." + e, e);
				}
			}
		}

		return response;
	}

	public static Optional<PageSpeedResponse> parse(String response) {
		PageSpeedResponse pageSpeedResponse = null;
		// Font size items need a custom deserializer; a fresh Gson is built on every call.
		Gson gson = new GsonBuilder()
				.registerTypeAdapter(FontSizeItem.class, new FontSizeDeserializer())
				.create();
		try {
			pageSpeedResponse = gson.fromJson(response, PageSpeedResponse.class);
		} catch (JsonSyntaxException e) {
			// Logs the whole JSON body with the error, so malformed responses can be large in the
			// log.
			LOG.error("Failed to retrieve page speed response. {} json: {}", e, response, e);
		}
		// Gson yields null for empty input, which also becomes an empty Optional.
		return Optional.ofNullable(pageSpeedResponse);
	}

	/**
	 * Parses a bare Lighthouse result rather than a full response; malformed JSON gives an empty
	 * result and, unlike parse, the body is not logged.
	 */
	public static Optional<LighthouseResult> parseLighthouseReport(String json) {
		LighthouseResult report = null;

		Gson gson = new GsonBuilder()
				.registerTypeAdapter(FontSizeItem.class, new FontSizeDeserializer())
				.create();
		try {
			report = gson.fromJson(json, LighthouseResult.class);
		} catch (JsonSyntaxException e) {
			LOG.error(() -> "Failed to retrieve page speed response." + e, e);
		}

		return Optional.ofNullable(report);
	}

	/**
	 * Returns null for an empty list so callers can show nothing; one item uses the singular
	 * message, more items pass the count, e.g. 3 to the plural message.
	 */
	public static String count(List<?> list) {
		if (list.isEmpty()) {
			return null;
		} else if (list.size() == 1) {
			return Messages.translate("pagespeed.number_found.one");
		} else {
			return Messages.translate("pagespeed.number_found.multiple", list.size());
		}
	}
}
