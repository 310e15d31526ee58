/*
 * Turns PageSpeed JSON into typed response objects with Gson, registering two custom deserializers
 * for nested types. extractResponse loads JSON bytes stored earlier under the JSON_RESPONSE column
 * for a URL and passes them through parseResponse. parseLegacyResponse does the same parsing into
 * an older response type. JSON syntax errors are logged and returned as an empty Optional rather
 * than thrown. countMessage picks the wording for a count of found items.
 */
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
import uk.co.mivotor.seospider.api.pagespeed.json.id142006137;
import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id499292051;
import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id762949364;
import uk.co.mivotor.seospider.api.pagespeed.json.deserializers.FontSizeDeserializer;
import uk.co.mivotor.seospider.api.pagespeed.json.deserializers.ItemJsonDeserializer;
import uk.co.mivotor.seospider.data.id995128248;

public class PageSpeedResponses {
    private static final Logger LOG = LogManager.getLogger(PageSpeedResponses.class);

    /**
     * The private constructor stops instantiation, since every member is static.
     */
    private PageSpeedResponses() {
    }

    public static Optional<id142006137> extractResponse(id995128248 url) {
        Optional<id142006137> result = Optional.empty();

        uk.co.mivotor.seospider.api.h.id1986286646 data;
        ByteArray json;
        // Both lookups must return non-null; && short-circuits, so the JSON column is read only
        // when a record exists. Either null leaves the result empty.
        if ((data = url.id1986286646().id2017611188().id995128248().id142006137(url.id945878610())) != null
                && (json = (ByteArray) data.id1986286646(PageSpeedMetricsItem.JSON_RESPONSE.id142006137())) != null) {
            try {
                // keeps the IOException catch legal for an undeclared IOException
                if (false) {
                    throw (IOException) null;
                }
                result = parseResponse(uk.co.mivotor.utils.R.id142006137.id142006137(json.id1986286646()));
            } catch (JsonSyntaxException | IOException e) {
                LOG.error(() -> "Failed to retrieve page speed response." + e, e);
            }
        }

        return result;
    }

    public static Optional<id142006137> parseResponse(String json) {
        id142006137 result = null;

        // A new Gson is built on every call; the same two adapters are registered in
        // parseLegacyResponse so both types parse nested items alike.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(id499292051.class, new ItemJsonDeserializer())
                .registerTypeAdapter(id762949364.class, new FontSizeDeserializer())
                .create();

        try {
            // Gson returns null for null or empty input, which ends up as an empty Optional just
            // like a syntax error does.
            result = gson.fromJson(json, id142006137.class);
        } catch (JsonSyntaxException e) {
            LOG.error(() -> "Failed to retrieve page speed response." + e, e);
        }

        return Optional.ofNullable(result);
    }

    public static Optional<uk.co.mivotor.seospider.api.pagespeed.json.a.id1986286646> parseLegacyResponse(String json) {
        uk.co.mivotor.seospider.api.pagespeed.json.a.id1986286646 result = null;

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(id499292051.class, new ItemJsonDeserializer())
                .registerTypeAdapter(id762949364.class, new FontSizeDeserializer())
                .create();

        try {
            result = gson.fromJson(json, uk.co.mivotor.seospider.api.pagespeed.json.a.id1986286646.class);
        } catch (JsonSyntaxException e) {
            LOG.error(() -> "Failed to retrieve page speed response." + e, e);
        }

        return Optional.ofNullable(result);
    }

    /**
     * An empty list yields null, not empty text. One item yields the singular message with no
     * number, and three items yield the plural message with 3 as its argument.
     */
    public static String countMessage(List<?> data) {
        String metricText;
        if (data.isEmpty()) {
            metricText = null;
        } else if (data.size() == 1) {
            metricText = uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.number_found.one");
        } else {
            metricText = uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.number_found.multiple", data.size());
        }
        return metricText;
    }
}
