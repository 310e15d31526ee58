package uk.co.mivotor.analyser.db.a;

import java.sql.Timestamp;

/**
 * One row read back from the log line table or from a view over it, in the table's column order:
 * ID, URL, TIMESTAMP, RESPONSE_BYTES, CO2_GREEN, TIME_TAKEN_MS, USER_AGENT_ID, RESPONSE_CODE,
 * CONTENT_TYPE and CONTENT_GROUP_ID, then the user agent string, referer, remote host and country
 * code. A query that reads only some columns fills the others with zero, "" or null.
 */
public record LogLineRow(
        long id,
        String url,
        Timestamp timestamp,
        long responseBytes,
        double co2Green,
        long timeTakenMs,
        long userAgentId,
        long responseCode,
        String contentType,
        long contentGroupId,
        String userAgent,
        String referer,
        String remoteHost,
        String countryCode) {
}
