/*
 * Wraps the per-element counts so they serialize under the key seoElementFilterCounts.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

record SeoElementFilterReport(
        @JsonProperty("seoElementFilterCounts") List<SeoElementCounts> seoElementFilterCounts) {}
