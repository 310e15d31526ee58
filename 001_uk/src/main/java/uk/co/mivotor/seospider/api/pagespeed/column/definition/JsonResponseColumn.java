/*
 * Defines a JSON column that stores the whole PageSpeed response. It serialises the response with
 * Gson and rejects the result when its length is over a fixed cap; otherwise it compresses the
 * text and wraps it in a byte array. Unlike the other columns here, it implements the column
 * interface directly and reads the full response rather than a Lighthouse or CrUX section.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import com.google.gson.Gson;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.Column2;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

public final class JsonResponseColumn implements Column2 {

    private static final Logger LOG = LogManager.getLogger(JsonResponseColumn.class);

    /**
     * The cap is compared with the length of the JSON string, which counts characters, not encoded
     * bytes.
     */
    private static final int MAX_SIZE = 50_000_000; // 50mb

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.JSON;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.JSON_RESPONSE;
    }

    @Override
    public String title() {
        return "JSON Response";
    }

    @Override
    public int position() {
        return 144;
    }

    @Override
    @SneakyThrows
    public Object extract(PageSpeedResponse response) {
        var json = new Gson().toJson(response);
        // A response that serialises to exactly MAX_SIZE characters still passes; only a longer
        // one is rejected.
        if (json.length() > MAX_SIZE) {
            // Oversized responses fail the whole record instead of being stored
            var size = ByteSizeFormatter.format(MAX_SIZE);
            // The supplier form of the log call builds the message only when error logging is
            // enabled.
            LOG.error(() -> "PageSpeedMetricsItem JSON length %d exceeds max of %s".formatted(json.length(), size));
            throw new ResponseTooLargeException(json.length(), size);
        } else {
            // Only responses within the cap reach compression, and the compressed bytes are
            // wrapped for storage.
            return new ByteArray(TextUtils2.compress(json));
        }
    }

    @Override
    public String localizedName() {
        return Messages.translate("pagespeed.column.json_response");
    }
}
