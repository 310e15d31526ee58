/*
 * Lists the Anthropic model categories, each fixing a default model name, how the prompt is used
 * and what kind of output comes back. CLAUDE is the only one: an instruction prompt that is
 * answered with text.
 */
package seo.spider.config.ai.anthropic;

import seo.spider.config.ai.PromptUsage;
import seo.spider.config.ai.AiModelCategory;
import seo.spider.config.ai.OutputType;

import uk.co.mivotor.seospider.i18n.Messages;

public enum AnthropicModelCategory implements AiModelCategory {
    /**
     * Saved settings refer to constants by name, so renaming CLAUDE stops them from loading;
     * AnthropicInfo also reads this default model name for its defaults.
     */
    CLAUDE(
            0,
            "configuration.anthropic.model_category.claude.name",
            "claude-sonnet-4-6",
            PromptUsage.INSTRUCTION,
            OutputType.TEXT
    );

    private final String mLocalizedName;
    private final String mDefaultModelName;
    private final PromptUsage mPromptUsage;
    private final OutputType mOutputType;

    AnthropicModelCategory(final int index,
                          final String localizedNameKey,
                          final String promptModelName,
                          final PromptUsage promptUsage,
                          final OutputType outputType) {
        // The translation is looked up once, when the enum class initializes, and is then kept in
        // this field.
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
