/*
 * Picks the handler for an Anthropic prompt: the text handler is asked first, then the image
 * handler.
 */
package uk.co.mivotor.seospider.api.anthropic;

import java.util.List;

import seo.spider.config.ai.anthropic.AnthropicInfo;

import uk.co.mivotor.seospider.api.ai.AiProvider2;

/**
 * Selects between {@link AnthropicImageApi} and {@link AnthropicTextApi} given an {@link AnthropicInfo}.
 */
public final class AnthropicAiRouter {
    private static final List<AiProvider2<AnthropicInfo>> HANDLERS =
        List.of(new AnthropicTextApi(), new AnthropicImageApi());

    public static AiProvider2<AnthropicInfo> findHandler(final AnthropicInfo pInfo) {
        // The first handler whose isSupported accepts the info wins; orElseThrow throws
        // NoSuchElementException if neither does.
        return HANDLERS.stream().filter(p -> p.isSupported(pInfo)).findFirst().orElseThrow();
    }
}
