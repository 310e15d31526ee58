package uk.co.mivotor.seospider.api.ai;

import java.io.IOException;
import java.util.List;

import uk.co.mivotor.seospider.api.anthropic.AnthropicApi;
import uk.co.mivotor.seospider.api.gemini.GeminiProvider2;
import uk.co.mivotor.seospider.api.ollama.OllamaApi;
import uk.co.mivotor.seospider.api.openai.OpenAiApi;

/**
 * A holder for the api providers this api supports.
 */
public final class AiProviders {

    /**
     * The known providers.
     */
    private static final List<AiProvider<?>> providers = List.of(
            new OpenAiApi(),
            new GeminiProvider2(),
            new OllamaApi(),
            new AnthropicApi()
    );

    /**
     * Get the {@link AiProvider openai api}.
     *
     * @return The {@link AiProvider openai api}.
     */
    public static OpenAiApi openAi() {
        // Each accessor relies on a fixed position in the providers list; reordering that list
        // breaks these casts.
        return (OpenAiApi) providers.get(0);
    }

    /**
     * Get the {@link AiProvider gemini api}.
     *
     * @return The {@link AiProvider gemini api}.
     */
    public static GeminiProvider2 gemini() {
        return (GeminiProvider2) providers.get(1);
    }

    /**
     * Get the {@link AiProvider ollama api}.
     *
     * @return The {@link AiProvider ollama api}.
     */
    public static OllamaApi ollama() {
        return (OllamaApi) providers.get(2);
    }

    public static AnthropicApi anthropic() {
        return (AnthropicApi) providers.get(3);
    }

    /**
     * Get the {@link AiProvider apis} this api supports.
     *
     * @return A list of all the support {@link AiProvider apis}.
     */
    public static List<AiProvider<?>> getProviders() {
        return providers;
    }

    /**
     * Get an instance of the {@link AiProvider} based on the configured name.
     *
     * @param configName The configured name of the {@link AiProvider}.
     *
     * @return An instance of the {@link AiProvider} that matches the given name.
     *
     * @throws IOException when a provider could not be found that matches the given name.
     */
    public static AiProvider<?> findProvider(String configName) throws IOException {
        // Matches names exactly and case-sensitively; the first match wins.
        return providers.stream()
                .filter(provider -> provider.getName().equals(configName))
                .findFirst()
                .orElseThrow(() -> new IOException(configName + " not in AiProviders"));
    }

}
