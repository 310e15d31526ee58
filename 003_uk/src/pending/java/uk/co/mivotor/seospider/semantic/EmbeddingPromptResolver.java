package uk.co.mivotor.seospider.semantic;

import java.util.function.Function;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.ModelOutputType;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviderVisitor;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.gemini.FormatRegistry;
import uk.co.mivotor.seospider.api.gemini.GeminiProvider2;
import uk.co.mivotor.seospider.api.ollama.OllamaApi;
import uk.co.mivotor.seospider.api.ollama.OllamaStrategies;
import uk.co.mivotor.seospider.api.openai.OpenAiApi;
import uk.co.mivotor.seospider.api.openai.OpenAiProviders;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;

/**
 * This is responsible for verifying whether the prompt configured for an
 * embedding prompt uses an embeddings model and is valid.
 * This routine is prompt-specific and provider-specific.
 */
public final class EmbeddingPromptResolver implements AiProviderVisitor {
    private final EmbeddingPrompt p;
    private final SpiderConfigPersistableState s;
    private BooleanWithReason v;

    private EmbeddingPromptResolver(final EmbeddingPrompt prompt,
        final SpiderConfigPersistableState state) {
        p = prompt;
        s = state;
        v = BooleanWithReason.createTrue();
    }

    public static BooleanWithReason resolve(final EmbeddingPrompt prompt, final SpiderConfigPersistableState state) {
        final EmbeddingPromptResolver r = new EmbeddingPromptResolver(prompt, state);
        EmbeddingSearch.findDefinition(prompt).resetState(r);
        return r.v;
    }

    @Override
    public void visitOpenAi(final OpenAiApi provider) {
        fetchResult(provider, OpenAiProviders::providerFor);
    }

    @Override
    public void visitChatAi(final GeminiProvider2 provider) {
        fetchResult(provider, FormatRegistry::selectFormat);
    }

    @Override
    public void visitLocalAi(final OllamaApi provider) {
        fetchResult(provider, OllamaStrategies::findStrategy);
    }

    @Override
    public void finish() {
        // Providers that reach finish are not supported for validation and throw instead of
        // returning a verdict.
        throw new UnsupportedOperationException();
    }

    private <T extends AiInfo<T>> void fetchResult(final AiProvider<T> provider,
                                                   final Function<T, AiProvider2<T>> function) {
        final T info;
        final AiProvider2<T> builder;

        // A null info, for example from an index with no entry, becomes a failing verdict rather
        // than an exception.
        if ((info = provider.getInfoAt(p.getPromptIdx(), s)) != null) {
            builder = function.apply(info);
            // The verdict reports both whether the model outputs embeddings and the builder's own
            // validation detail.
            v = resultFor(info).withDetail(builder.validateInfo(s, info));
        } else {
            v = BooleanWithReason.createFalse("Could not get AI prompt info");
        }
    }

    private static <T extends AiInfo<T>> BooleanWithReason resultFor(final T info) {
        BooleanWithReason result;

        if (info.getOutputType().getType() == ModelOutputType.EMBEDDINGS) {
            result = BooleanWithReason.createTrue();
        } else {
            result = BooleanWithReason.createFalse();
        }

        return result;
    }
}
