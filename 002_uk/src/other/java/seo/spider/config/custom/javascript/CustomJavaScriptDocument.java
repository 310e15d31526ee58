package seo.spider.config.custom.javascript;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The custom JavaScript document, allowing storage of a version number and CustomJavaScriptInfo list.
 *
 *
 */
final class CustomJavaScriptDocument
{
	/**
	 * Migration reads the version straight from the JSON, not from this field.
	 */
	@SerializedName("version")
	private int version;

	@SerializedName("snippets")
	List<CustomJavaScriptInfo> snippets;

	/**
	 * Private because only Gson creates instances, when migrating older JSON.
	 */
	private CustomJavaScriptDocument()
	{
	}
}
