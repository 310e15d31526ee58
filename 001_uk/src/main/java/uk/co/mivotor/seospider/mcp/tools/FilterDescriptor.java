/*
 * Record of five strings describing a filter: its key, name, tab, default type and default
 * priority. Each string serialises under a JSON key with the same name.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

record FilterDescriptor(

    @JsonProperty("filterKey")
    String filterKey,

    @JsonProperty("name")
    String name,

    @JsonProperty("tab")
    String tab,

    @JsonProperty("defaultType")
    String defaultType,

    @JsonProperty("defaultPriority")
    String defaultPriority
) {}
