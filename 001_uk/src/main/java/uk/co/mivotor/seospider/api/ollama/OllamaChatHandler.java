/*
 * Adapts the shared AbstractAiProvider processing to the Ollama prompts in the spider config. It
 * is active only when at least one prompt is configured, and it turns each raw response into a
 * PromptResult. A crawled link is accepted only when it is followed, returned a 2xx status and
 * matches the content type of at least one Ollama prompt.
 */
package uk.co.mivotor.seospider.api.ollama;

import java.util.function.Supplier;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;

import uk.co.mivotor.seospider.api.ai.AbstractAiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.storage.Normaliser;

final class OllamaChatHandler extends AbstractAiProvider {
    OllamaChatHandler(Supplier<Normaliser> entryStore, SpiderConfig config) {
        super(AiProviders.ollama(), entryStore, config);
    }

    @Override
    public int pendingCount() {
        return 10;
    }

    @Override
    public long getStartTime() {
        return 1000L;
    }

    @Override
    protected PromptResult createResult(String response) {
        final var result = new PromptResult();
        result.fromJson2(response);
        return result;
    }

    @Override
    protected boolean isSupported() {
        return config.getOllamaConfig().getPromptCount() != 0;
    }

    /**
     * The prompts checked here come from the config of the link's owner, not from this handler's
     * own config field.
     */
    @Override
    protected boolean acceptsResult(AbstractLink pageRecord) {
        boolean hasAi = pageRecord.getOwner()
                .getConfig()
                .getOllamaConfig()
                .promptStream()
                .anyMatch(p -> p.getContentType().matchesSpiderUrl(AiProviders.ollama(), pageRecord));
        // The cast assumes every link reaching this point is a PageRecord. Being followed is checked
        // together with hasAi and the 2xx status class.
        return !pageRecord.isNofollow() && hasAi && DataChecks.statusClass((PageRecord) pageRecord) == 2;
    }

    @Override
    protected AbstractAiConfig getConfig() {
        return config.getOllamaConfig();
    }

    /**
     * Reads the prompt at the given index directly, with no check against the prompt count.
     */
    @Override
    protected AbstractAiInfo createInfo(SpiderConfigPersistableState spiderConfig, int index) {
        return spiderConfig.getOllamaConfig().getPrompt(index);
    }
}
