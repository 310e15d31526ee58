package seo.spider.config.custom.javascript;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The wrapper document ({@code { "snippets": [...] }}) read by
 * {@link CustomJavaScriptInfo#migrateJson}.
 */
final class SnippetsDocument
{
	/**
	 * Null when the key is absent; migrateJson rejects that case.
	 */
	@JsonProperty ("snippets")
	List<CustomJavaScriptInfo> snippets;
}
