package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Transfer object for an SEO element's filter counts.
 */
record SeoElementFilterCounts2(@JsonProperty("seoElementName") String seoElementName,
                               @JsonProperty("filterCounts") List<FilterUrlCount> filterCounts) {

}
