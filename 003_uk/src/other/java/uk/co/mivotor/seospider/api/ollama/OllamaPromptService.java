/*
 * Runs local-AI prompts in batches of at most 10, with a fixed retry delay, on top of the shared
 * AbstractAiProvider logic. It decides which crawled links need a prompt and reads each filter's
 * item from the Ollama config in persisted state.
 */
package uk.co.mivotor.seospider.api.ollama;

import java.util.function.Supplier;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;

import uk.co.mivotor.seospider.api.ai.AbstractAiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.storage.StringPool;

final class OllamaPromptService
        extends AbstractAiProvider<OllamaInfo> {

    OllamaPromptService(Supplier<StringPool> stringPool, SpiderConfig config) {
        // Registers under the local-AI key, the same key OllamaApi uses for its storage and its
        // visitor.
        super(AiProviders.localAi(), stringPool, config);
    }

    @Override
    public int getMaxBatchSize() {
        return 10;
    }

    @Override
    public long getRetryDelay() {
        return 1000L;
    }

    @Override
    protected PromptResult sendPrompt(String topic) {
        PromptResult result = new PromptResult();
        // Builds the result from the given text through fromJson2; nothing is sent here.
        result.fromJson2(topic);
        return result;
    }

    @Override
    protected boolean supportsImages() {
        // Images count as supported whenever the AI config holds at least one item.
        return config.getAiConfig().getCount() != 0;
    }

    @Override
    protected boolean isRelevant(AbstractCacheableData link) {
        // True if any Ollama item's run mode accepts this link for local AI; an empty item list
        // gives false.
        boolean anyMatch = link.getContext()
                .getPersistableState()
                .getOllamaConfig()
                .getItemStream()
                .anyMatch(i -> i.getRunMode().accepts(AiProviders.localAi(), link));

        // A link qualifies only if it is followed, matched by some item and in the 2xx status
        // class, such as 200 or 204; the cast requires a LinkRecord.
        return link.isFollow() && anyMatch && StatusCodes.statusClass((LinkRecord) link) == 2;
    }

    @Override
    protected AbstractAiConfig getConfig() {
        return config.getAiConfig();
    }

    @Override
    protected AbstractAiInfo createInfo(SpiderConfigPersistableState state, int index) {
        // Unlike OllamaApi.newInfo, there is no bounds check, so the index must be below the item
        // count.
        return (OllamaInfo) state.getOllamaConfig().getItem(index);
    }
}
