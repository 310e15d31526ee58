package uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Optional;
import java.util.StringJoiner;

import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsOutput;

/**
 * Query parameters for the Ahrefs limits and usage endpoint.
 *
 * @param output Output format.
 */
public record AhrefsLimitsAndUsageRequest(
    @JsonProperty(OUTPUT) AhrefsOutput output) {

  /**
   * Declared as a constant but not used by toUrlQueryString, which writes the parameter name
   * itself.
   */
  public static final String OUTPUT = "output";

  /**
   * The result either begins with the question mark or is empty. For example, an output value of
   * json gives "?output=json", and a null output gives "". Callers append it directly to the path.
   */
  public final String toUrlQueryString() {
    final StringJoiner sj = new StringJoiner("&");

    // Add output parameter, if provided
    Optional.ofNullable(output)
        .ifPresent(ah -> sj.add(String.format("?output=%s",
            URLEncoder.encode(ah.getValue(), Charset.defaultCharset()))));

    return sj.toString();
  }

  /**
   * Builder for the limits and usage request.
   *
   * @return A new builder
   */
  public static AhrefsLimitsAndUsageRequest$AhrefsLimitsAndUsageRequestBuilder builder() {
    return new AhrefsLimitsAndUsageRequest$AhrefsLimitsAndUsageRequestBuilder();
  }
}
