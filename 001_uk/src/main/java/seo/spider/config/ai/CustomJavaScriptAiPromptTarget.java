package seo.spider.config.ai;

import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;

import seo.spider.config.CrawlerMode;
import seo.spider.config.custom.javascript.SnippetType;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.actions.BoundAction;

/**
 * Prompt target that reads the values from the custom JavaScript snippet at zero-based position
 * idx. Its id is the prefix plus the one-based position, so idx 0 gives CUSTOM_JAVASCRIPT1.
 */
public final class CustomJavaScriptAiPromptTarget extends AiPromptTarget
{
	private static final long serialVersionUID = 1L;
	private static final String TARGET_ID_PREFIX = "CUSTOM_JAVASCRIPT";

	private final int mIdx;

	public CustomJavaScriptAiPromptTarget(int idx)
	{
		// When no snippet is configured at idx, the label is the translated base column name with
		// the one-based number. This way getSnippet is never called past the snippet count.
		super(
				AiPromptTargetContentType.ALL,
				"configuration.ai.html_prompt_target.custom_javascript",
				TARGET_ID_PREFIX + (idx + 1),
				(config) -> idx < config.getCustomJavaScriptConfig().getSnippetCount()
					? config.getCustomJavaScriptConfig().getSnippet(idx).getLabel()
					: Messages.translate("table.column.custom_javascript.base", idx + 1),
				(aiInfo, link) ->
				{
					// With no values stored for idx the target yields an empty string, which
					// resolveTargetText may replace with the provider's default text.
					String result = "";
					List<String> extractorValues = link.getHeadingsTextByLevel().get(idx);
					if (extractorValues != null)
					{
						// Several values become one line, e.g. ["a", "b"] gives "a, b".
						result = String.join(", ", extractorValues);
					}
					return result;
				},
				(text, aiInfo, config) ->
				{
					final SpiderCustomJavaScriptConfig javaScriptConfig = config.getCustomJavaScriptConfig();

					// A prompt target names a snippet by position, so the snippet at that position has to exist.
					final javafx.beans.binding.BooleanBinding snippetExists = Bindings.createBooleanBinding(
							() -> javaScriptConfig.getSnippetCount() > idx,
							javaScriptConfig.snippetCountProperty());

					// the snippet's output is only available when the crawl renders pages
					final BooleanBinding rendering = config.getCrawlConfig().crawlerModeProperty().isEqualTo(CrawlerMode.RENDER);

					// only an EXTRACTION snippet returns a value for the target to read
					final BooleanBinding snippetExtracts = Bindings.createBooleanBinding(
							() -> snippetExists.get() && javaScriptConfig.getSnippet(idx).getType() == SnippetType.EXTRACTION,
							javaScriptConfig.snippetCountProperty());

					// a snippet only runs for the URLs its contentTypes cover, and the prompt is only ever
					// sent for the URLs the prompt's own contentType covers, so the two have to overlap.
					final BooleanBinding snippetRunsOnPromptUrls = Bindings.createBooleanBinding(
							() -> snippetExists.get()
								&& aiInfo.getContentType().matchesJsSnippet(javaScriptConfig.getSnippet(idx).getContentTypes()),
							javaScriptConfig.snippetCountProperty());

					// Only the rendering check carries a fix, which switches the crawler mode to
					// RENDER. The snippet checks need the snippet itself edited, so their actions
					// do nothing.
					return List.of(
							BoundAction.fromCondition(
									rendering,
									Messages.translate("configuration.ai.config.validation.rendering.not_configured"),
									AiPromptMessages.renderedDataNeeded(text),
									() -> config.getCrawlConfig().setCrawlerMode(CrawlerMode.RENDER)),
							BoundAction.fromCondition(
									snippetExists,
									Messages.translate("configuration.ai.config.validation.custom_javascript.not_configured"),
									AiPromptMessages.jsSnippetMissing(text, idx),
									BoundAction.NO_OP),
							BoundAction.fromCondition(
									snippetExtracts,
									Messages.translate("configuration.ai.config.validation.custom_javascript.wrong_type"),
									AiPromptMessages.jsSnippetWrongType(text, idx),
									BoundAction.NO_OP),
							BoundAction.fromCondition(
									snippetRunsOnPromptUrls,
									Messages.translate("configuration.ai.config.validation.custom_javascript.wrong_contenttype"),
									AiPromptMessages.jsSnippetWrongContentType(text, idx),
									BoundAction.NO_OP));
				});
		// Kept zero-based, one less than the number in the target id.
		mIdx = idx;
	}

	public final int getIndex()
	{
		return mIdx;
	}
}
