package uk.co.mivotor.seospider.api.ai;

import java.util.List;

import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.results.MediaStore;
import seo.spider.results.CrawlSession;
import seo.spider.spider.headers.HttpHeaders;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Contract each AI provider implements to check, build, send and read back prompts of type I.
 */
public interface AiProvider2<I extends AiInfo<I>> {

	/**
	 * Determines whether a specific prompt is supported by this provider.
	 *
	 * @param info Prompt configuration.
	 * @return {@code true} if the prompt can be submitted to this provider, otherwise {@code false}.
	 */
	boolean isSupported(I info);

	/**
	 * Validates the prompt configuration for the provider.
	 *
	 * @param info Prompt configuration.
	 * @return Validation result outlining any issues with the prompt configuration.
	 */
	ValidationResult validate(I info);

	/**
	 * Builds the provider-specific prompt payload.
	 *
	 * @param config Configuration used to build the prompt.
	 * @param info   Prompt configuration.
	 * @return Prompt payload text.
	 */
	String buildPromptText(SystemLevelConfig config, I info);

	/**
	 * Formats values for the provider.
	 *
	 * @param aiData AI data to format.
	 * @param info   Prompt configuration.
	 * @return Formatted value for the provider.
	 */
	String formatValue(AbstractLink aiData, I info);

	/**
	 * Formats the target value as the provider expects.
	 *
	 * @param info   Prompt configuration.
	 * @param target Target value for the provider prompt.
	 * @return Provider-specific formatted target.
	 */
	String formatTarget(I info, String target);

	/**
	 * Extracts the response content for the provider.
	 *
	 * @param info     Prompt configuration.
	 * @param callMode Contextual mode of the API call.
	 * @return Extracted response value.
	 */
	String extractResponse(I info, AiCallMode callMode, HttpHeaders headers, String model, int totalUrls, AbstractLink link);

	/**
	 * Returns the token usage recorded for the given target text.
	 */
	TokenUsage recordTarget(String target);

	/** Returns the model name for {@code model}. */
	String toModelName(String model);

	/** Returns the maximum token count for the given configuration. */
	int getMaxTokens(SystemLevelConfig config);

	/**
	 * Builds the results for the given session.
	 *
	 * @param session Session over the crawl.
	 * @return The results.
	 */
	MediaStore formatMetrics(CrawlSession session);

	/** Returns the models of this provider and the parameters each one accepts. */
	List<AiModelParameter> getModelParameters();

}
