package uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsOutput;

public class AhrefsLimitsAndUsageRequestBuilder {

  private AhrefsOutput output;

  /**
   * Only this setter carries the binding; the builder itself has no POJO-builder annotation.
   */
  @JsonProperty("output")
  public AhrefsLimitsAndUsageRequestBuilder output(AhrefsOutput output) {
    this.output = output;
    return this;
  }

  /**
   * A null output is allowed and produces an empty query string.
   */
  public AhrefsLimitsAndUsageRequest build() {
    return new AhrefsLimitsAndUsageRequest(
        output);
  }
}
