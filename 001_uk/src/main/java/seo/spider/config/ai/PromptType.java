/*
 * SIMPLE resolves the single prompt target and joins it with the endpoint through the prompt
 * usage; ADVANCED substitutes each placeholder in the endpoint with its target's text.
 */
package seo.spider.config.ai;

import java.util.function.BiFunction;

import uk.co.mivotor.seospider.data.AbstractLink;

public enum PromptType
{
	SIMPLE(AiPromptBuilder::buildPromptText),
	ADVANCED(AiPromptBuilder::formatPrompt);

	private final BiFunction<AiInfo<?>, AbstractLink, String> mPromptFactory;

	PromptType(BiFunction<AiInfo<?>, AbstractLink, String> promptFactory)
	{
		mPromptFactory = promptFactory;
	}

	public final String buildPrompt(AiInfo<?> aiInfo, AbstractLink link)
	{
		return mPromptFactory.apply(aiInfo, link);
	}
}
