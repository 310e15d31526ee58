package seo.spider.config.custom.javascript;

/**
 * A method scripts call on the {@code seoSpider} object, with its name and description.
 */
public enum ScriptFunction
{
	/**
	 * Descriptions repeat the wording in the javascript property description of
	 * CustomJavaScriptInfo; update both together.
	 */
	DATA("data",
			"seoSpider.data(value) records a string, number or array (one value each)"),
	SAVE_TEXT("saveText",
			"seoSpider.saveText(text, filePath, append) writes text to a local file"),
	SAVE_URLS("saveUrls",
			"seoSpider.saveUrls(urls, dirPath) downloads URLs under dirPath"),
	ERROR("error",
			"seoSpider.error(message) records an error"),
	LOAD_SCRIPT("loadScript",
			"seoSpider.loadScript(src) returns a Promise that loads an external script");

	private final String apiName;
	private final String description;

	ScriptFunction(String apiName, String description)
	{
		this.apiName = apiName;
		this.description = description;
	}

	/**
	 * Gets the method name as called in the script.
	 *
	 * @return the API name, e.g. {@code "loadScript"}
	 */
	public final String getApiName()
	{
		return apiName;
	}

}
