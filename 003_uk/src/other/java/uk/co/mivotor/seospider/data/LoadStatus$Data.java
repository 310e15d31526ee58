package uk.co.mivotor.seospider.data;

/**
 * Enum to decide if dynamic/optional data should be reloaded
 * 
 */
enum LoadStatus$Data
{
	/** Whether the outlinks should be reloaded */
	OUTLINKS,
	/** Whether the custom extraction data should be reloaded */
	CUSTOM_EXTRACTION,
	/** Whether the custom search data should be reloaded */
	CUSTOM_SEARCH_MATCHES,
	/** Whether the loaded resources should be reloaded */
	LOADED_RESOURCES,
	/** Whether {@link AmpValidationData} should be reloaded */
	AMP_VALIDATION_DATA,
	/** Whether HTML related data should be reloaded */
	HTML,
	/** Whether {@link FormCollection} data should be reloaded */
	HTML_FORM_COLLECTION,
	/** Whether the HTTP request header should be reloaded */
	HTTP_REQUEST_HEADER,
	/** Whether the HTTP response header should be reloaded */
	HTTP_RESPONSE_HEADER,
	/** Whether the cookie data should be reloaded */
	COOKIE,
	/** Whether the {@link HtmlValidationData} should be reloaded */
	HTML_VALIDATION_DATA
}
