/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.storage;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Storage.StorageType.
 */
public enum StorageType {
  COOKIES("cookies"),
  FILE_SYSTEMS("file_systems"),
  INDEXEDDB("indexeddb"),
  LOCAL_STORAGE("local_storage"),
  SHADER_CACHE("shader_cache"),
  WEBSQL("websql"),
  SERVICE_WORKERS("service_workers"),
  CACHE_STORAGE("cache_storage"),
  INTEREST_GROUPS("interest_groups"),
  SHARED_STORAGE("shared_storage"),
  STORAGE_BUCKETS("storage_buckets"),
  ALL("all"),
  OTHER("other");

  private final String value;

  StorageType(String value) {
    this.value = value;
  }

  @JsonValue
  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return value;
  }
}
