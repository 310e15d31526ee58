/*
 * Lists the Ollama model categories. Each constant fixes a display text looked up from a key, a
 * default model name, whether a prompt is required, and an output type. OllamaInfo takes its
 * starting model name from CHAT_COMPLETION.
 */
package seo.spider.config.ai.ollama;

import seo.spider.config.ai.id185793919;
import seo.spider.config.ai.id406866189;

import uk.co.mivotor.seospider.w.id1986286646;

public enum OllamaModelCategory implements id185793919 {

    /**
     * CHAT_COMPLETION needs a prompt and yields TEXT, while EMBEDDINGS below needs none and yields
     * EMBEDDINGS.
     */
    CHAT_COMPLETION("configuration.ollama.model_category.chat_completion.name", "llama3.1", true, id406866189.TEXT),
    EMBEDDINGS("configuration.ollama.model_category.embeddings.name", "mxbai-embed-large", false, id406866189.EMBEDDINGS);

    private final String mLocalizedName;
    private final String mDefaultModelName;

    private final boolean mRequiresPrompt;
    private final id406866189 mOutputType;

    OllamaModelCategory(String localizedNameKey, String defaultModel, boolean requiresPrompt, id406866189 outputType) {
        // The key is looked up once when the enum loads, so the stored text stays fixed
        // afterwards.
        this.mLocalizedName = id1986286646.id1986286646(localizedNameKey);
        this.mDefaultModelName = defaultModel;
        this.mRequiresPrompt = requiresPrompt;
        this.mOutputType = outputType;
    }

    public final String id185793919() {
        return mLocalizedName;
    }

    public final String id406866189() {
        return mDefaultModelName;
    }

    @Override
    public final boolean id1986286646() {
        return mRequiresPrompt;
    }

    @Override
    public final id406866189 id142006137() {
        return mOutputType;
    }
}
