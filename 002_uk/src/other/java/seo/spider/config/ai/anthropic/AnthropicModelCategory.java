/*
 * Defines the single Anthropic model category, CLAUDE. It holds a display name looked up in the
 * message bundle when the enum loads, a default model name and an output type. AnthropicInfo takes
 * its starting model name from this category.
 */
package seo.spider.config.ai.anthropic;

import seo.spider.config.ai.ModelCategory;
import seo.spider.config.ai.OutputType;

import uk.co.mivotor.seospider.w.Messages;

/**
 * An Anthropic model category.
 *
 */
public enum AnthropicModelCategory implements ModelCategory {

    /**
     * Only constant; AnthropicInfo uses it both as the field default and as the value its
     * constructors assign.
     */
    CLAUDE(0, "configuration.anthropic.model_category.claude.name", //$NON-NLS-1$
            "claude-3-5-sonnet-latest", true, OutputType.TEXT); //$NON-NLS-1$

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

    AnthropicModelCategory(int uniqueId, String localizedName, String defaultModelName, boolean requiresPrompt,
                           OutputType outputType) {
        // Resolved once when the enum class loads, so later changes to the active locale do not
        // change this name.
        mLocalizedName = Messages.getString(localizedName);
        mDefaultModelName = defaultModelName;
        mRequiresPrompt = true;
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
