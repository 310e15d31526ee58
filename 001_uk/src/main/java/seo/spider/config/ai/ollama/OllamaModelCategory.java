/*
 * Lists the kinds of Ollama request a prompt can make. Each constant ties a translated display
 * name to a default model name, to how the prompt text is used and to the type of output that
 * comes back. Prompt settings hold one of these constants and expose it as their generic model
 * category.
 */
package seo.spider.config.ai.ollama;

import seo.spider.config.ai.AiModelCategory;
import seo.spider.config.ai.OutputType;
import seo.spider.config.ai.PromptUsage;

import uk.co.mivotor.seospider.i18n.Messages;

public enum OllamaModelCategory implements AiModelCategory {

    CHAT_COMPLETION(
            "configuration.ollama.model_category.chat_completion.name",
            "llama3.1",
            PromptUsage.INSTRUCTION,
            OutputType.TEXT
    ),

    /**
     * Unlike the other two, this takes the prompt as a prefix rather than an instruction and
     * returns a vector instead of text or an image.
     */
    EMBEDDINGS(
            "configuration.ollama.model_category.embeddings.name",
            "mxbai-embed-large",
            PromptUsage.PREFIX,
            OutputType.EMBEDDINGS
    ),

    IMAGE_GENERATION(
            "configuration.ollama.model_category.image_generation.name",
            "x/z-image-turbo:latest",
            PromptUsage.INSTRUCTION,
            OutputType.IMAGE
    );

    private final String mLocalizedName;
    private final String mDefaultModelName;
    private final PromptUsage mPromptUsage;
    private final OutputType mOutputType;

    OllamaModelCategory(final String nameKey, final String defaultModelName, final PromptUsage promptUsage,
                        final OutputType outputType) {
        // The translation is looked up once, when the constant is created as the enum loads, and
        // the stored text is returned from then on.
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
