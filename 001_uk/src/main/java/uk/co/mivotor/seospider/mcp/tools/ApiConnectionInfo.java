package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.mivotor.seospider.api.AccountState;

/** Connection status of one API integration. */
record ApiConnectionInfo(

        /** The API id. */
        @JsonProperty("api") String api,

        /** The human-readable name. */
        @JsonProperty("name") String name,

        /** The SEO Spider config category the integration belongs to. */
        @JsonProperty("configCategory") String configCategory,

        /** Whether the integration is connected. */
        @JsonProperty("connected") boolean connected,

        /** Whether credentials are stored. */
        @JsonProperty("hasStoredCredentials") boolean hasStoredCredentials,

        /** Whether the integration has any credit left. */
        @JsonProperty("hasCredits") boolean hasCredits,

        /** The Google account state. */
        @JsonProperty("googleAccount") AccountState googleAccount) {
}
