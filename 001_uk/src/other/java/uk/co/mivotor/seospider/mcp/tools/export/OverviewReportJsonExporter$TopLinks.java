/*
 * Pairs the top-links metadata with one TopLink per LinkCount.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

record TopLinks(
    @JsonProperty TopLinksMetaData metaData,
    @JsonProperty List<TopLink> urlCountsList) {
}
