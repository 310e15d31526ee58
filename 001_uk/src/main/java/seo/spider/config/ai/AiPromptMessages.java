package seo.spider.config.ai;

/**
 * <p>
 * Instructions that tell what the configuration is missing for a prompt to get the data it asks for.
 */
public final class AiPromptMessages
{

	/**
	 * For a target needing HTML while the crawler mode is not RENDER; notStoringRenderedHtml
	 * covers RENDER, since each mode reads its own stored HTML.
	 */
	public static String notStoringOriginalHtml(String name)
	{
		// Each message embeds the target name as given, and a null name reads as "null".
		return "prompt target " + name + " needs the page's HTML, which the crawl is not storing. "
			+ "Set crawlConfig.storeOriginalHtml to true. Setting storeRenderedHtml instead will not "
			+ "satisfy this: that one is read only when crawlConfig.crawlerMode is RENDER.";
	}

	public static String notStoringRenderedHtml(String name)
	{
		return "prompt target " + name + " needs the page's HTML, which the crawl is not storing. "
			+ "crawlConfig.crawlerMode is RENDER, so set crawlConfig.storeRenderedHtml to true. "
			+ "Setting storeOriginalHtml instead will not satisfy this while the crawl renders.";
	}

	public static String pdfContentsNeeded(String name)
	{
		return "prompt target " + name + " needs the contents of PDF documents, which the crawl is not storing. "
			+ "Set crawlConfig.storePDF to true.";
	}

	public static String pdfPropertiesNeeded(String name)
	{
		return "prompt target " + name + " needs the properties of PDF documents, which the crawl is not extracting. "
			+ "Set crawlConfig.extractPDFInfo to true.";
	}

	public static String indexabilityNeeded(String name)
	{
		return "prompt target " + name + " needs each URL's indexability, which the crawl is not working out. "
			+ "Set crawlConfig.extractIndexability to true.";
	}

	public static String metaDescriptionNeeded(String name)
	{
		return "prompt target " + name + " needs the meta description, which the crawl is not extracting. "
			+ "Set crawlConfig.extractMetaDescription to true.";
	}

	public static String pageTitleNeeded(String name)
	{
		// Spells the field exactly as extractPageTitles, in the plural, so the setting can be
		// found by that name.
		return "prompt target " + name + " needs the page title, which the crawl is not extracting. "
			+ "Set crawlConfig.extractPageTitles to true - the field is plural.";
	}

	public static String xRobotsTagNeeded(String name)
	{
		return "prompt target " + name + " needs the X-Robots-Tag header, which the crawl is not extracting. "
			+ "Set crawlConfig.extractXRobots to true.";
	}

	public static String h1Needed(String name)
	{
		return "prompt target " + name + " needs the H1, which the crawl is not extracting. "
			+ "Set crawlConfig.extractH1 to true.";
	}

	public static String h2Needed(String name)
	{
		return "prompt target " + name + " needs the H2, which the crawl is not extracting. "
			+ "Set crawlConfig.extractH2 to true.";
	}

	public static String metaKeywordsNeeded(String name)
	{
		return "prompt target " + name + " needs the meta keywords, which the crawl is not extracting. "
			+ "Set crawlConfig.extractMetaKeywords to true.";
	}

	public static String metaRobotsNeeded(String name)
	{
		return "prompt target " + name + " needs the meta robots tag, which the crawl is not extracting. "
			+ "Set crawlConfig.extractMetaRobots to true.";
	}

	public static String pageSizeNeeded(String name)
	{
		return "prompt target " + name + " needs the page size, which the crawl is not extracting. "
			+ "Set crawlConfig.extractPageSize to true.";
	}

	public static String wordCountNeeded(String name)
	{
		return "prompt target " + name + " needs the word count, which the crawl is not extracting. "
			+ "Set crawlConfig.extractWordCount to true.";
	}

	public static String readabilityNeeded(String name)
	{
		return "prompt target " + name + " needs the readability score, which the crawl is not calculating. "
			+ "Set crawlConfig.calculateReadability to true.";
	}

	public static String spellingNeeded(String name)
	{
		// Spelling and grammar point to languageToolConfig rather than crawlConfig, unlike the
		// other messages.
		return "prompt target " + name + " needs spelling errors, which the crawl is not checking for. "
			+ "Set languageToolConfig.spellCheckEnabled to true - spelling and grammar live under "
			+ "languageToolConfig, not crawlConfig.";
	}

	public static String grammarNeeded(String name)
	{
		return "prompt target " + name + " needs grammar errors, which the crawl is not checking for. "
			+ "Set languageToolConfig.grammarCheckEnabled to true - spelling and grammar live under "
			+ "languageToolConfig, not crawlConfig.";
	}

	public static String responseTimeNeeded(String name)
	{
		return "prompt target " + name + " needs the response time, which the crawl is not extracting. "
			+ "Set crawlConfig.extractResponseTime to true.";
	}

	public static String lastModifiedNeeded(String name)
	{
		return "prompt target " + name + " needs the Last-Modified header, which the crawl is not extracting. "
			+ "Set crawlConfig.extractLastModified to true.";
	}

	public static String renderedDataNeeded(String name)
	{
		// Shown when the crawler mode is not RENDER, as for custom JavaScript targets.
		return "prompt target " + name + " needs data that is only produced when the crawl renders pages. "
			+ "Set crawlConfig.crawlerMode to RENDER.";
	}

	/**
	 * Used when the prompt type is {@link PromptType#ADVANCED} and names in the prompt text resolve to no prompt target.
	 *
	 * @param joinedNames
	 * 		the names that resolve to nothing, joined with ", "
	 * @return
	 * 		The instruction.
	 */
	public static String advancedPromptUnknownTarget(String joinedNames)
	{
		// A comma in joinedNames is taken to mean several names and picks the plural verb: "A, B
		// ... name" but "A ... names". A single name that itself contains a comma gets the plural
		// verb too.
		return "promptType is ADVANCED and " + joinedNames + " in the prompt text "
			+ (joinedNames.contains(",") ? "name" : "names") + " no prompt target, so the prompt would be sent " +
			"with none of the crawled data. Correct the spelling, or name a prompt target that exists - the " +
			"sf_list_ai_prompt_targets tool lists the ones valid for this config.";
	}

	/**
	 * Used when a prompt target reads a custom extractor the config has not defined.
	 *
	 * @param name
	 *                    The name of the prompt target.
	 * @param extractorIdx
	 *                    Zero-indexed the position {@code name} reads.
	 * @return
	 * 		    The instruction.
	 */
	public static String customExtractorMissing(String name, int extractorIdx)
	{
		// Shown one-based: extractorIdx 0 reads "custom extractor 1".
		return "prompt target " + name + " reads custom extractor " + (extractorIdx + 1) + ", and " +
			"customExtractionConfig.filters holds fewer than that. Add it, or name a prompt target that exists - " +
			"the sf_list_ai_prompt_targets tool lists the ones valid for this config.";
	}

	/**
	 * Used when a prompt target reads a custom JavaScript snippet the config has not configured.
	 *
	 * @param name
	 *                    The name of the prompt target.
	 * @param cjsIdx
	 *                    Zero-indexed position of the snippet {@code name} reads.
	 * @return
	 * 		    The instruction.
	 */
	public static String jsSnippetMissing(String name, int cjsIdx)
	{
		// Likewise one-based: cjsIdx 2 reads "snippet 3".
		return "prompt target " + name + " reads custom JavaScript snippet " + (cjsIdx + 1) + ", and " +
			"customJavaScriptConfig.jsSnippets holds fewer than that. Add it, or name a prompt target that exists - " +
			"the sf_list_ai_prompt_targets tool lists the ones valid for this config.";
	}

	/**
	 * Used when a prompt target reads a custom JavaScript snippet whose type is not EXTRACTION.
	 *
	 * @param name
	 *                    The name of the prompt target.
	 * @param cjsIdx
	 *                    Zero-indexed position of the snippet {@code name} reads.
	 * @return
	 * 		    The instruction.
	 */
	public static String jsSnippetWrongType(String name, int cjsIdx)
	{
		// Here the index is zero-based array notation. cjsIdx 0 gives "jsSnippets[0]", the same
		// snippet that jsSnippetMissing calls snippet 1.
		return "customJavaScriptConfig.jsSnippets[" + cjsIdx + "].type is not EXTRACTION, so the snippet returns "
			+ "nothing for prompt target " + name + " to read. Set it to EXTRACTION, or name a different prompt target.";
	}

	/**
	 * Used when a prompt target reads a custom JavaScript snippet whose {@code contentTypes} do not cover the
	 * prompt's contentType.
	 *
	 * @param name
	 *                    The name of the prompt target.
	 * @param cjsIdx
	 *                    Zero-indexed position of the snippet {@code name} reads.
	 * @return
	 * 		    The instruction.
	 */
	public static String jsSnippetWrongContentType(String name, int cjsIdx)
	{
		// Pairs with the content type validator in CustomJavaScriptAiPromptTarget. That validator
		// fails when the snippet's contentTypes do not cover the prompt's contentType.
		return "customJavaScriptConfig.jsSnippets[" + cjsIdx + "].contentTypes does not cover this prompt's "
			+ "contentType, so the snippet never runs on the URLs the prompt is sent for, and prompt target " + name
			+ " would read nothing. Widen contentTypes, or change the prompt's contentType.";
	}

	/**
	 * Used when the prompt is empty and the {@code modelCategory} sends the prompt text to the model.
	 *
	 * @param category
	 * 		The model category, as stored in the {@code modelCategory} field.
	 * @return
	 * 		The instruction.
	 */
	public static String emptyPromptNeeded(String category)
	{
		// The category is embedded as stored, with no translation.
		return "prompt is empty, and modelCategory " + category + " sends the prompt text to the model, so " +
			"there would be nothing to send. Write the instruction in the prompt field. Only the model categories " +
			"that take no prompt may leave it blank - see the modelCategory description for which those are.";
	}

}
