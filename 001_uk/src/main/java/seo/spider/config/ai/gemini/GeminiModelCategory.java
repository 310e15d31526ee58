/*
 * Lists the Gemini model categories. Each one fixes a default model name, how the prompt is used
 * and what kind of output comes back, and generic code reads these through the AiModelCategory
 * getters.
 */
package seo.spider.config.ai.gemini;

import seo.spider.config.ai.PromptUsage;
import seo.spider.config.ai.AiModelCategory;
import seo.spider.config.ai.OutputType;

import uk.co.mivotor.seospider.i18n.Messages;

public enum GeminiModelCategory implements AiModelCategory {
    /**
     * Saved settings refer to constants by name, so renaming one stops them from loading;
     * GeminiInfo also takes GEMINI's model name as the default for new prompts.
     */
    GEMINI(
            "configuration.gemini.model_category.chatgpt.name",
            "gemini-3.8-flash",
            PromptUsage.INSTRUCTION,
            OutputType.TEXT
    ), EMBEDDINGS(
            "configuration.gemini.model_category.embeddings.name",
            "gemini-embedding-2",
            PromptUsage.PREFIX,
            OutputType.EMBEDDINGS
    ), IMAGE_GENERATION(
            "configuration.gemini.model_category.image_generation.name",
            "gemini-3.1-flash-image",
            PromptUsage.INSTRUCTION,
            OutputType.IMAGE
    ), TEXT_TO_SPEECH(
            "configuration.gemini.model_category.text_to_speech.name",
            "gemini-3.1-flash-tts-preview",
            PromptUsage.NONE,
            OutputType.AUDIO
    );

    private final String mLocalizedName;
    private final String mDefaultModelName;
    /**
     * INSTRUCTION for GEMINI and IMAGE_GENERATION, PREFIX for EMBEDDINGS and NONE for
     * TEXT_TO_SPEECH; each of these is paired with its own output type, from TEXT through AUDIO.
     */
    private final PromptUsage mPromptUsage;
    private final OutputType mOutputType;

    GeminiModelCategory(final String localizedNameKey,
                        final String promptModelName,
                        final PromptUsage promptUsage,
                        final OutputType outputType) {
        // The translation is looked up once, when the enum class initializes, and is then kept in
        // this field for getLocalizedName.
        mLocalizedName = Messages.translate(localizedNameKey);
        mDefaultModelName = promptModelName;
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
