/*
 * Holds one shared instance of each AI provider, created once when the class initialises and kept
 * in an unmodifiable list.
 */
package uk.co.mivotor.seospider.api.ai;

import java.util.List;

import uk.co.mivotor.seospider.api.anthropic.AnthropicApi;
import uk.co.mivotor.seospider.api.ollama.OllamaApi;
import uk.co.mivotor.seospider.api.gemini.GeminiService;
import uk.co.mivotor.seospider.api.openai.OpenAiProvider;

public final class AiProviders {

	private static final List<AiProvider<?>> providers;

	static {
		// The typed getters cast by list position, so this order must match getOpenAi, getChatAi,
		// getLocalAi and getAnthropic; reordering causes ClassCastException.
		providers = List.of(
				new OpenAiProvider(),
				new GeminiService(),
				new OllamaApi(),
				new AnthropicApi()
		);
	}

	public static OpenAiProvider getOpenAi() {
		return (OpenAiProvider)providers.get(0);
	}

	public static GeminiService getChatAi() {
		return (GeminiService)providers.get(1);
	}

	public static OllamaApi getLocalAi() {
		return (OllamaApi)providers.get(2);
	}

	public static AnthropicApi getAnthropic() {
		return (AnthropicApi)providers.get(3);
	}

	/**
	 * Returns the shared unmodifiable list; add or remove calls on it throw
	 * UnsupportedOperationException.
	 */
	public static List<AiProvider<?>> getAll() {
		return providers;
	}
}
