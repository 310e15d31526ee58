/*
 * Wraps the SEO element groups, each with a nonzero filter.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

record SeoElements(
    @JsonProperty List<SeoElementFilterCounts> seoElementFilterCounts) {
}
