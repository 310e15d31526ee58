/*
 * For every registered provider, reads the persisted prompts array under that provider's config
 * key and fills in default models. For each index present both in that array and in the provider's
 * loaded prompt config, a prompt whose saved modelName is missing, not text or blank gets its
 * category's default model name. Providers without a prompts array are skipped.
 */
package uk.co.mivotor.seospider.api.ai;

import com.fasterxml.jackson.databind.JsonNode;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelCategory;
import seo.spider.config.ai.AiProviderConfig;

/**
 * Given a persisted JSON tree, sets the default model on each prompt whose
 * saved modelName is missing or blank.
 */
public final class AiModelNameLoader {

    public static void applyModelNames(JsonNode root, SpiderConfigPersistableState state) {
        for (AiProvider<?> provider : AiProviders.getProviders()) {
            JsonNode providerNode = root.path(provider.getConfigKey());
            JsonNode promptsNode = providerNode.path("prompts");
            AiProviderConfig config = provider.getAiConfig(state);

            // A missing provider key or prompts entry yields a non-array node here, so that
            // provider is skipped.
            if (!promptsNode.isArray()) {
                continue;
            }

            int promptCount = config.getPromptCount();
            // Only indices in both lists are visited: 5 saved prompts with 3 configured visits
            // indices 0 to 2.
            int count = Math.min(promptsNode.size(), promptCount);

            for (int i = 0; i < count; i++) {
                JsonNode promptNode = promptsNode.get(i);
                JsonNode modelNameNode = promptNode.path("modelName");

                if (!modelNameNode.isTextual() || modelNameNode.asText().isBlank()) {
                    AiInfo info = config.getPrompt(i);
                    AiModelCategory options = info.getOptions();

                    // A prompt without a category is left with whatever model it already has.
                    if (options != null) {
                        info.setModel(options.getDefaultModelName());
                    }
                }
            }
        }
    }
}
