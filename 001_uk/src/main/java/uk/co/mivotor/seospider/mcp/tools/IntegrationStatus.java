package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

/** Status of an API integration: whether it is connected, has stored credentials and has credits. */
record IntegrationStatus(
        @JsonProperty("api") String api,
        @JsonProperty("name") String name,
        @JsonProperty("configCategory") String configCategory,
        @JsonProperty("connected") boolean connected,
        @JsonProperty("hasStoredCredentials") boolean hasStoredCredentials,
        @JsonProperty("hasCredits") boolean hasCredits) {
}
