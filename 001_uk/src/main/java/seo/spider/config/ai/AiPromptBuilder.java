package seo.spider.config.ai;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ToggleableValue;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * <p>
 * takes the prompt provided by the user and fills it with the data extracted during crawling. In {@link PromptType#SIMPLE} mode, the prompt is joined with the data of its prompt target.
 * In {@link PromptType#ADVANCED} mode, each {@link AiPromptTarget} placeholder in the prompt is replaced with its value.
 */
public final class AiPromptBuilder
{
	private static final Logger LOGGER = LogManager.getLogger(AiPromptBuilder.class);
	/**
	 * Matches a brace pair around one of the known target names, and other brace text stays
	 * literal. The names are read once, when the class loads.
	 */
	private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{(" + String.join("|", AiPromptTargets.getTargetNames()) + ")\\}");

	private AiPromptBuilder()
	{
		// Should not be instantiated.
	}

	public static List<AiPromptTarget> getPromptTargets(AiInfo<?> aiInfo)
	{
		final List<AiPromptTarget> result = new ArrayList<>();
		// The names between braces in the endpoint text, in order of appearance. This is null when
		// there are none, which leaves the list empty.
		final String[] promptTargetNames = StringUtils.substringsBetween(aiInfo.getEndpoint(), "{", "}");
		if (promptTargetNames != null)
		{
			for (final String promptTargetStr : promptTargetNames)
			{
				try
				{
					result.add(AiPromptTargets.getTarget(promptTargetStr));
				}
				catch (Exception e)
				{
					// Unknown names are logged and skipped, so the list can be shorter than the
					// number of brace pairs.
					LOGGER.warn("promptTargetStr: {} not a valid enum. Error {}", promptTargetStr, e);
				}
			}
		}
		return result;
	}

	/**
	 * Resolve the value of a single {@link AiPromptTarget}. A blank value of a non-image target falls back to the
	 * provider's missing-content replacement text, when that setting is enabled.
	 *
	 * @param aiPromptTarget the prompt target
	 * @param aiInfo the AI info.
	 * @param link the link being extracted
	 *
	 * @return the resolved value
	 */
	public static String resolveTargetText(AiPromptTarget aiPromptTarget, AiInfo<?> aiInfo, AbstractLink link)
	{
		String targetText = aiPromptTarget.getContent(aiInfo, link);
		ToggleableValue defaultText;
		// The default text stands in only for blank values of non-image targets. It also needs the
		// provider's missing-content setting to be enabled.
		if (targetText.isBlank() && aiPromptTarget.getContentType() != AiPromptTargetContentType.IMAGE
				&& (defaultText = aiInfo.getProvider().getRequestSettings(link.getOwner().getCrawlConfig())).isEnabled())
		{
			targetText = defaultText.getValue();
		}
		return targetText;
	}

	public static String buildPromptText(AiInfo<?> aiInfo, AbstractLink link)
	{
		final String text = resolveTargetText(aiInfo.getPromptTarget(), aiInfo, link);
		return fillTemplate(aiInfo, text);
	}

	public static String applyPromptType(AiInfo<?> aiInfo, final String rawPrompt)
	{
		return aiInfo.getPromptType() == PromptType.SIMPLE
				? fillTemplate(aiInfo, rawPrompt)
				: rawPrompt;
	}

	/**
	 * Joins the endpoint text with the given text by the name format, e.g. "Title: abc" for
	 * INSTRUCTION.
	 */
	private static String fillTemplate(AiInfo<?> aiInfo, final String rawPrompt)
	{
		return aiInfo.getOptions().getPromptUsage().join(aiInfo.getEndpoint(), rawPrompt);
	}

	public static String formatPrompt(AiInfo<?> aiInfo, AbstractLink link)
	{
		final List<AiPromptTarget> promptTargets = getPromptTargets(aiInfo);
		List<String> formatData = promptTargets.stream().map(target -> resolveTargetText(target, aiInfo, link)).toList();

		// Each known placeholder becomes %s, in the same order as formatData. Any other % in the
		// prompt is doubled first, so "100%" stays literal. On any format error the result is
		// an empty string.
		final String sanitizedPrompt = PLACEHOLDER_PATTERN.matcher(aiInfo.getEndpoint().replace("%", "%%")).replaceAll("%s");
		String formattedPrompt = "";
		try
		{
			 formattedPrompt = String.format(sanitizedPrompt, formatData.toArray());
		}
			catch (IllegalArgumentException e)
		{
			LOGGER.warn("Invalid prompt: {}. Error {}", aiInfo.getEndpoint(), e);
		}

		return formattedPrompt;
	}

}
