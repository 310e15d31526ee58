/*
 * Record whose two lists, Google API connections and other integration statuses, serialise under
 * the JSON keys googleApis and otherApis.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

record ApiCatalog(
    @JsonProperty("googleApis")
    List<ApiConnectionInfo> googleApis,

    @JsonProperty("otherApis")
    List<IntegrationStatus> otherApis
) {}
