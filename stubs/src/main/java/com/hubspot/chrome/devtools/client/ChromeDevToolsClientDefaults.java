/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library (README, "Stand-ins").
 */
package com.hubspot.chrome.devtools.client;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * Shared settings of the DevTools client.
 */
public final class ChromeDevToolsClientDefaults {
  /**
   * Maps protocol JSON onto the domain classes by field name; unknown fields (newer Chromium
   * versions add some) are skipped and null fields are left out of the commands sent.
   */
  public static final ObjectMapper DEFAULT_OBJECT_MAPPER = new ObjectMapper()
      .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
      .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
      .setVisibility(PropertyAccessor.CREATOR, JsonAutoDetect.Visibility.ANY)
      .setDefaultPropertyInclusion(JsonInclude.Include.NON_NULL)
      .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
      .configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
      .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

  /** How long a command waits for Chromium's answer. */
  public static final long DEFAULT_COMMAND_TIMEOUT_MILLIS = 60_000L;

  private ChromeDevToolsClientDefaults() {
  }
}
