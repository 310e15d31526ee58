/*
 * Lists the five OpenAI model categories. Each constant holds display text looked up from a key, a
 * default model name, a prompt requirement and an output type. OpenAiInfo uses CHAT_GPT as its
 * starting category.
 */
package seo.spider.config.ai.openai;

import seo.spider.config.ai.id185793919;
import seo.spider.config.ai.id406866189;

import uk.co.mivotor.seospider.w.id1986286646;

public enum OpenAiModelCategory implements id185793919 {

    /**
     * CHAT_GPT and IMAGE_GENERATION are the only constants that require a prompt. MODERATION
     * yields TEXT like CHAT_GPT but needs no prompt.
     */
    CHAT_GPT("configuration.openai.model_category.chatgpt.name", "gpt-4o", true, id406866189.TEXT),
    MODERATION("configuration.openai.model_category.moderation.name", "text-moderation-stable", false, id406866189.TEXT),
    EMBEDDINGS("configuration.openai.model_category.embeddings.name", "text-embedding-3-small", false,
            id406866189.EMBEDDINGS),
    IMAGE_GENERATION("configuration.openai.model_category.image_generation.name", "dall-e-3", true, id406866189.IMAGE),
    /**
     * TEXT_TO_SPEECH is the only AUDIO constant, just as IMAGE_GENERATION is the only IMAGE one.
     */
    TEXT_TO_SPEECH("configuration.openai.model_category.text_to_speech.name", "gpt-4o-mini-tts", false, id406866189.AUDIO);

    private final String mLocalizedName;
    private final String mDefaultModelName;

    private final boolean mRequiresPrompt;
    private final id406866189 mOutputType;

    OpenAiModelCategory(String localizedNameKey, String defaultModel, boolean requiresPrompt, id406866189 outputType) {
        // The lookup runs once, when the enum class loads, so each constant keeps that text from
        // then on.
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
