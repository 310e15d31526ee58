/*
 * Prepends the getApiKey string when either it or the extra parameters are non-empty; otherwise
 * defers to AiPromptBuilder.applyPromptType.
 */
package seo.spider.config.ai;

public final class AiPromptPrefixes
{

	public static String applyPrefix(AiInfo<?> aiInfo, final String rawPrompt)
	{
		final boolean hasPrefix = !(aiInfo.getApiKey().isEmpty() && aiInfo.getExtraParameters().isEmpty());
		return hasPrefix
				? aiInfo.getApiKey() + rawPrompt
				: AiPromptBuilder.applyPromptType(aiInfo, rawPrompt);
	}
}
