/*
 * Picks the request builder for an AnthropicInfo by asking each handler, in list order, whether it
 * supports the info. The first match wins, and orElseThrow raises NoSuchElementException when no
 * handler matches.
 */
package uk.co.mivotor.seospider.api.anthropic;

import java.util.List;

import seo.spider.config.ai.anthropic.AnthropicInfo;

import uk.co.mivotor.seospider.api.ai.AiRequestBuilder;

public final class AnthropicHandlerRegistry {

    private static final List<AiRequestBuilder<AnthropicInfo>> handlers = List.of(
        new AnthropicClaudeHandler(),
        new AnthropicAiProvider()
    );

    public static AiRequestBuilder<AnthropicInfo> findHandler(AnthropicInfo info) {
        return handlers.stream().filter(h -> h.isSupported(info)).findFirst().orElseThrow();
    }
}
