package uk.co.mivotor.seospider.semantic;

import java.util.function.Function;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.ModelOutputType;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviderVisitor;
import uk.co.mivotor.seospider.api.ai.AiRequestBuilder;
import uk.co.mivotor.seospider.api.gemini.GeminiParserFactory;
import uk.co.mivotor.seospider.api.gemini.GeminiService;
import uk.co.mivotor.seospider.api.ollama.OllamaApi;
import uk.co.mivotor.seospider.api.ollama.OllamaFormats;
import uk.co.mivotor.seospider.api.openai.OpenAiProvider;
import uk.co.mivotor.seospider.api.openai.OpenAiProviders;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * This is responsible for verifying whether the prompt configured for an
 * embedding prompt uses an embeddings model and is valid.
 * This routine is prompt-specific and provider-specific.
 */
public final class EmbeddingPromptResolver implements AiProviderVisitor {
    private final EmbeddingPrompt p;
    private final SpiderConfigPersistableState s;
    private Verdict v;

    private EmbeddingPromptResolver(final EmbeddingPrompt prompt,
        final SpiderConfigPersistableState state) {
        p = prompt;
        s = state;
        v = Verdict.pass();
    }

    public static Verdict resolve(final EmbeddingPrompt prompt, final SpiderConfigPersistableState state) {
        final EmbeddingPromptResolver r = new EmbeddingPromptResolver(prompt, state);
        EmbeddingSearch.getProvider(prompt).accept(r);
        return r.v;
    }

    @Override
    public void visitOpenAi(final OpenAiProvider provider) {
        fetchResult(provider, OpenAiProviders::forInfo);
    }

    @Override
    public void visitChatAi(final GeminiService provider) {
        fetchResult(provider, GeminiParserFactory::findParser);
    }

    @Override
    public void visitLocalAi(final OllamaApi provider) {
        fetchResult(provider, OllamaFormats::findFormat);
    }

    @Override
    public void finish() {
        // Providers that reach finish are not supported for validation and throw instead of
        // returning a verdict.
        throw new UnsupportedOperationException();
    }

    private <T extends AiInfo<T>> void fetchResult(final AiProvider<T> provider,
                                                   final Function<T, AiRequestBuilder<T>> function) {
        final T info;
        final AiRequestBuilder<T> builder;

        // A null info, for example from an index with no entry, becomes a failing verdict rather
        // than an exception.
        if ((info = provider.newInfo(p.getIndex(), s)) != null) {
            builder = function.apply(info);
            // The verdict reports both whether the model outputs embeddings and the builder's own
            // validation detail.
            v = resultFor(info).withDetail(builder.validateInfo(s, info));
        } else {
            v = Verdict.fail("Could not get AI prompt info");
        }
    }

    private static <T extends AiInfo<T>> Verdict resultFor(final T info) {
        Verdict result;

        if (info.getOutputType().getType() == ModelOutputType.EMBEDDINGS) {
            result = Verdict.SUCCESS;
        } else {
            result = Verdict.fail();
        }

        return result;
    }
}
