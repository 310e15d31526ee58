/*
 * Wraps a list of SeoElementFilterCounts2 under the JSON key seoElementFilterCounts.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

record SeoElementFilterCounts(@JsonProperty("seoElementFilterCounts") List<SeoElementFilterCounts2> seoElementFilterCounts) {}
