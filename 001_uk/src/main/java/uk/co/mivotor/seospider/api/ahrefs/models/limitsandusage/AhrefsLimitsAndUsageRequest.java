/*
 * Holds the optional output format for a limits and usage request and renders it as a URL query
 * string.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.StringJoiner;

import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsOutput;

public record AhrefsLimitsAndUsageRequest(@JsonProperty(AhrefsLimitsAndUsageRequest.OUTPUT) AhrefsOutput output) {

    public static final String OUTPUT = "output";

    public final String toUrlQueryString() {
        final StringJoiner sj = new StringJoiner("&");

        // output is optional, so it is only added when set
        if (output != null) {
            // With output set, the result starts with "?output=" followed by the value URL-encoded
            // in the platform default charset. With output null the joiner stays empty and an
            // empty string is returned, so callers can append the result to the path as it is.
            sj.add(String.format("?output=%s", URLEncoder.encode(output().getValue(), Charset.defaultCharset())));
        }

        return sj.toString();
    }

    public static AhrefsLimitsAndUsageRequestBuilder builder() {
        return new AhrefsLimitsAndUsageRequestBuilder();
    }
}
