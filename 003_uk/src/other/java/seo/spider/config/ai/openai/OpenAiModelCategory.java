/*
 * Lists the kinds of OpenAI model a preset can target, each with a localized display name, a
 * default model name, whether a prompt is required and the output type it yields; only CHAT_GPT
 * and IMAGE_GENERATION require a prompt.
 */
package seo.spider.config.ai.openai;

import seo.spider.config.ai.AiModelCategory;
import seo.spider.config.ai.ModelOutputType;

import uk.co.mivotor.seospider.messages.Messages;

public enum OpenAiModelCategory implements AiModelCategory
{
    CHAT_GPT("configuration.openai.model_category.chatgpt.name", "gpt-5-mini", true, ModelOutputType.TEXT),
    MODERATION("configuration.openai.model_category.moderation.name", "omni-moderation-2024-09-26", false, ModelOutputType.TEXT),
    EMBEDDINGS("configuration.openai.model_category.embeddings.name", "text-embedding-3-small", false, ModelOutputType.EMBEDDINGS),
    IMAGE_GENERATION("configuration.openai.model_category.image_generation.name", "dall-e-3", true, ModelOutputType.IMAGE),
    TEXT_TO_SPEECH("configuration.openai.model_category.text_to_speech.name", "gpt-4o-mini-tts", false, ModelOutputType.AUDIO);

    private final String mLocalizedName;
    private final String mDefaultModelName;
    private final boolean mRequiresPrompt;
    private final ModelOutputType mOutputType;

    OpenAiModelCategory(final String localizedNameResource, final String defaultModelName, final boolean requiresPrompt, final ModelOutputType outputType)
    {
        // The message key is resolved once, when the enum is first initialised, and
        // getLocalizedName then returns that stored text without looking the key up again.
        mLocalizedName = Messages.get(localizedNameResource);
        mDefaultModelName = defaultModelName;
        mRequiresPrompt = requiresPrompt;
        mOutputType = outputType;
    }

    public final String getLocalizedName()
    {
        return mLocalizedName;
    }

    /**
     * OpenAiInfo uses CHAT_GPT's value here as the model name of a new preset.
     */
    public final String getDefaultModelName()
    {
        return mDefaultModelName;
    }

    @Override public final boolean requiresPrompt()
    {
        return mRequiresPrompt;
    }

    @Override public final ModelOutputType getOutputType()
    {
        return mOutputType;
    }
}
