/*
 * Lists twelve categories of stored crawl data, from outlinks and custom extraction to cookies.
 */
package uk.co.mivotor.seospider.data;

enum DataCategory {
  OUTLINKS,
  CUSTOM_EXTRACTION,
  CUSTOM_SEARCH_MATCHES,
  CUSTOM_JAVASCRIPT,
  LOADED_RESOURCES,
  AMP_VALIDATION_DATA,
  HTML,
  HTML_FORM_COLLECTION,
  HTTP_REQUEST_HEADER,
  HTTP_RESPONSE_HEADER,
  COOKIE,
  HTML_VALIDATION_DATA;
}
