package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * SEO element counts
 *
 * @param seoElementName The SEO element name.
 * @param filterCounts   The filter counts for the SEO element.
 */
record SeoElementCounts(
      @JsonProperty("seoElementName") String seoElementName,
      @JsonProperty("filterCounts") List<FilterCount> filterCounts
){
}
