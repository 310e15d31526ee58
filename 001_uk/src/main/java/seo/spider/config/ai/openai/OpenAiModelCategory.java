/*
 * Lists the kinds of OpenAI request a prompt can make. Each constant pairs a translated display
 * name with a default model name, the way the prompt text is used and the type of output returned.
 * Prompt settings store one of these and hand it out as their generic model category.
 */
package seo.spider.config.ai.openai;

import seo.spider.config.ai.AiModelCategory;
import seo.spider.config.ai.OutputType;
import seo.spider.config.ai.PromptUsage;

import uk.co.mivotor.seospider.i18n.Messages;

public enum OpenAiModelCategory implements AiModelCategory {

    CHAT_GPT(
            "configuration.openai.model_category.chatgpt.name",
            "gpt-5-mini",
            PromptUsage.INSTRUCTION,
            OutputType.TEXT
    ),

    /**
     * Takes no prompt text at all and returns text, so only the targeted content is sent.
     */
    MODERATION(
            "configuration.openai.model_category.moderation.name",
            "omni-moderation-2024-09-26",
            PromptUsage.NONE,
            OutputType.TEXT
    ),

    /**
     * Takes the prompt only as a prefix and returns a vector rather than text.
     */
    EMBEDDINGS(
            "configuration.openai.model_category.embeddings.name",
            "text-embedding-3-small",
            PromptUsage.PREFIX,
            OutputType.EMBEDDINGS
    ),

    IMAGE_GENERATION(
            "configuration.openai.model_category.image_generation.name",
            "gpt-image-1-mini",
            PromptUsage.INSTRUCTION,
            OutputType.IMAGE
    ),

    /**
     * Like moderation it takes no prompt, but its output is audio, which is not a text answer.
     */
    TEXT_TO_SPEECH(
            "configuration.openai.model_category.text_to_speech.name",
            "gpt-4o-mini-tts",
            PromptUsage.NONE,
            OutputType.AUDIO
    );

    private final String mLocalizedName;
    private final String mDefaultModelName;
    private final PromptUsage mPromptUsage;
    private final OutputType mOutputType;

    OpenAiModelCategory(final String nameKey, final String defaultModelName, final PromptUsage promptUsage,
                        final OutputType outputType) {
        // Translated once, when the constant is built as the enum loads; later calls return that
        // stored text.
        mLocalizedName = Messages.translate(nameKey);
        mDefaultModelName = defaultModelName;
        mPromptUsage = promptUsage;
        mOutputType = outputType;
    }

    public final String getLocalizedName() {
        return mLocalizedName;
    }

    @Override
    public final String getDefaultModelName() {
        return mDefaultModelName;
    }

    @Override
    public final PromptUsage getPromptUsage() {
        return mPromptUsage;
    }

    @Override
    public final OutputType getOutputType() {
        return mOutputType;
    }

}
