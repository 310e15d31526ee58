/*
 * Checks whether the AI prompt chosen for embeddings is usable. resolve builds a one-shot instance
 * holding the prompt and the config state, then looks up the provider for that prompt. It fetches
 * the prompt's info at its index and runs the validator supplied by that info. Only when
 * validation passes does it test that the configured output type is embeddings. The verdict is
 * kept in a field that starts true and is overwritten once per call.
 */
package uk.co.mivotor.seospider.semantic;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.OutputType;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.utils.ValidationResult;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;

/**
 * This is responsible for verifying whether the prompt configured for an
 * embedding prompt uses an embeddings model and is valid.
 * This routine is prompt-specific and provider-specific.
 */
public final class EmbeddingPromptResolver {
    private final EmbeddingPrompt p;
    private final SpiderConfigPersistableState s;
    /**
     * Verdict returned by resolve; set by fetchResult after starting true.
     */
    private BooleanWithReason v;

    private EmbeddingPromptResolver(final EmbeddingPrompt prompt,
        final SpiderConfigPersistableState state) {
        p = prompt;
        s = state;
        v = BooleanWithReason.createTrue();
    }

    public static BooleanWithReason resolve(final EmbeddingPrompt prompt, final SpiderConfigPersistableState state) {
        final EmbeddingPromptResolver r = new EmbeddingPromptResolver(prompt, state);
        r.fetchResult(EmbeddingSearch.findDefinition(prompt));
        return r.v;
    }

    private <T extends AiInfo<T>> void fetchResult(final AiProvider<T> provider) {
        final T info;
        final AiProvider2<T> builder;

        // When no info comes back for the prompt's index, the result is false with a fixed reason,
        // and validation is skipped.
        if ((info = provider.getInfoAt(p.getPromptIdx(), s)) != null) {
            // The info's own handler is the provider-specific builder (OpenAiProviders.providerFor,
            // FormatRegistry.selectFormat, OllamaStrategies.findStrategy, ...).
            builder = info.getSource();
            final ValidationResult detail = builder.validate(info);
            // Validation runs before the output-type test, so an invalid configuration reports the
            // validator's message rather than a plain false.
            v = detail.isInvalid() ? BooleanWithReason.createFalse(detail.getMessage()) : resultFor(info);
        } else {
            v = BooleanWithReason.createFalse("Could not get AI prompt info");
        }
    }

    private static <T extends AiInfo<T>> BooleanWithReason resultFor(final T info) {
        BooleanWithReason result;

        // Only EMBEDDINGS output passes; any other output type gives false with no reason
        // attached.
        if (info.getOptions().getOutputType() == OutputType.EMBEDDINGS) {
            result = BooleanWithReason.createTrue();
        } else {
            result = BooleanWithReason.createFalse();
        }

        return result;
    }
}
