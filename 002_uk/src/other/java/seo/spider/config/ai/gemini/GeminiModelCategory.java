/*
 * Lists the Gemini model categories a preset can use. Each category pairs a message-bundle name
 * resolved when the enum loads with a default model name, a flag for whether a user prompt is
 * required, and the output type it produces. GeminiInfo defaults to GEMINI and takes its starting
 * model name from it.
 */
package seo.spider.config.ai.gemini;

import seo.spider.config.ai.ModelCategory;
import seo.spider.config.ai.OutputType;

import uk.co.mivotor.seospider.w.Messages;

/**
 * A Gemini model category.
 *
 */
public enum GeminiModelCategory implements ModelCategory {

    /**
     * GEMINI and IMAGE_GENERATION require a prompt. EMBEDDINGS and TEXT_TO_SPEECH do not, and they
     * produce embeddings and audio rather than text or an image.
     */
    GEMINI("configuration.gemini.model_category.chatgpt.name", //$NON-NLS-1$
            "gemini-1.5-flash", true, OutputType.TEXT), //$NON-NLS-1$
    EMBEDDINGS("configuration.gemini.model_category.embeddings.name", //$NON-NLS-1$
            "text-embedding-004", false, OutputType.EMBEDDINGS), //$NON-NLS-1$
    IMAGE_GENERATION("configuration.gemini.model_category.image_generation.name", //$NON-NLS-1$
            "gemini-2.0-flash-preview-image-generation", true, OutputType.IMAGE), //$NON-NLS-1$
    TEXT_TO_SPEECH("configuration.gemini.model_category.text_to_speech.name", //$NON-NLS-1$
            "gemini-2.5-flash-preview-tts", false, OutputType.AUDIO); //$NON-NLS-1$

    /**
     * The localized user-friendly name.
     */
    private final String mLocalizedName;

    /**
     * The default model name.
     */
    private final String mDefaultModelName;

    /**
     * Whether this category requires a user-provided prompt.
     */
    private final boolean mRequiresPrompt;

    /**
     * The associated output type.
     */
    private final OutputType mOutputType;

    GeminiModelCategory(String localizedName, String defaultModelName, boolean requiresPrompt, OutputType outputType) {
        // Looked up once when the enum loads, so the name does not follow later locale changes.
        mLocalizedName = Messages.getString(localizedName);
        mDefaultModelName = defaultModelName;
        mRequiresPrompt = requiresPrompt;
        mOutputType = outputType;
    }

    public final String getLocalizedName() {
        return mLocalizedName;
    }

    public final String getDefaultModelName() {
        return mDefaultModelName;
    }

    @Override
    public final boolean requiresPrompt() {
        return mRequiresPrompt;
    }

    @Override
    public final OutputType getOutputType() {
        return mOutputType;
    }

}
