package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An address paired with its content.
 */
record AddressContent(@JsonProperty("Address") String Address, @JsonProperty("content") String content) {
}
