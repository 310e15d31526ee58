package uk.co.mivotor.seospider.search;

import java.util.List;
import java.util.stream.Collectors;

import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

/// Computes the embeddings-related validation errors for a config.
public final class EmbeddingConfigValidator {

	/// The embeddings-related validation errors for the given config.
	public static List<String> findValidationErrors(SpiderConfigPersistableState config) {
		String error;
		// Validation only runs when embeddings are enabled, and yields at most one error.
		if (config.getEmbeddingsConfig().getEnabled()
				&& (error = validationError(config,
						"This config has no prompt with modelCategory EMBEDDINGS: add one to a provider's prompts,"
								+ " or set embeddingsConfig.enabled to false.")) != null) {
			return List.of(error);
		}
		return List.of();
	}

	/// The validation error for the configured embedding prompt, or null when none is configured or
	/// it matches a discovered embedding prompt. `emptyMessage` completes a miss where no embedding
	/// prompt exists at all.
	public static String validationError(SpiderConfigPersistableState config, String emptyMessage) {
		EmbeddingPrompt configuredPrompt = config.getEmbeddingsConfig().getEmbeddingPrompt();
		if (configuredPrompt == null) {
			return null;
		}
		List<EmbeddingPrompt> embeddingPrompts = EmbeddingSearch.listEmbeddingPrompts(config);
		// A configured prompt is valid only if it equals one of the prompts discovered from the
		// config's providers.
		if (embeddingPrompts.contains(configuredPrompt)) {
			return null;
		}
		// When no embedding prompts exist at all, the caller's message replaces the list of valid
		// choices, since there is nothing to suggest.
		String existingPrompts = embeddingPrompts.isEmpty() ? emptyMessage : formatPromptHints(embeddingPrompts);
		return describePromptProblem(config, configuredPrompt) + " " + existingPrompts;
	}

	/// Diagnoses a configured prompt which matches no discovered embedding prompt: an unknown
	/// provider name or a prompt over a non-embedding index.
	private static String describePromptProblem(SpiderConfigPersistableState config,
			EmbeddingPrompt configuredPrompt) {
		// Provider names are matched exactly; the first provider with that name is used.
		var provider = AiProviders.getProviders().stream()
				.filter(candidate -> candidate.getName().equals(configuredPrompt.getProviderName()))
				.findFirst();
		if (provider.isEmpty()) {
			return "embeddingsConfig.embeddingPrompt.providerName: '" + configuredPrompt.getProviderName()
					+ "' is not a provider name.";
		}
		var providerConfig = provider.get().getAiConfig(config);
		String promptPointer = provider.get().getConfigKey() + ".prompts["
				+ configuredPrompt.getPromptIdx() + "]";
		// An index below the provider's prompt count points at a prompt that is not an
		// embedding prompt; an index at or above it that was not discovered is reported as
		// missing. For example, with a prompt count of 3, index 1 gives "is not a prompt with
		// modelCategory EMBEDDINGS" and index 5 gives "does not exist".
		return "embeddingsConfig.embeddingPrompt: " + promptPointer
				+ (configuredPrompt.getPromptIdx() < providerConfig.getPromptCount()
						? " is not a prompt with modelCategory EMBEDDINGS." : " does not exist.");
	}

	private static String formatPromptHints(List<EmbeddingPrompt> embeddingPrompts) {
		// Hints are written as JSON-like objects so a user can copy one as the embeddingPrompt
		// value, e.g. {"providerName": "X", "promptIdx": 3}.
		return "Send one of: "
				+ embeddingPrompts.stream()
						.map(prompt -> "{\"providerName\": \"" + prompt.getProviderName()
								+ "\", \"promptIdx\": " + prompt.getPromptIdx() + "}")
						.collect(Collectors.joining(", "))
				+ ".";
	}
}
