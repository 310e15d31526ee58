/*
 * Holds the settings of one Anthropic prompt: the shared fields kept by AbstractAiInfo, plus a
 * model category that defaults to CLAUDE. The default model name of that category is given to each
 * new prompt. getOptions passes the category to generic code as an AiModelCategory. Equality,
 * hashing, isSameAs and serialization each extend the base version with the category, so a new
 * field must be added to all of them.
 */
package seo.spider.config.ai.anthropic;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelCategory;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class AnthropicInfo extends AbstractAiInfo<AnthropicInfo> {

    private static final long serialVersionUID = 1L;

    private static int infoType = 2;

    /**
     * defaultCategory must stay declared above defaultModelName because static initializers run in
     * order; if they were swapped, defaultModelName would read null and class initialization would
     * fail.
     */
    private static final AnthropicModelCategory defaultCategory = AnthropicModelCategory.CLAUDE;
    private static final String defaultModelName = defaultCategory.getDefaultModelName();

    /**
     * The default model named in this text is copied by hand from AnthropicModelCategory, so it
     * has to be edited whenever CLAUDE's default changes.
     */
    private static final String categoryDescription = "Which Anthropic API this prompt calls, and so what it produces. CLAUDE is the only category: it returns a text answer and it takes a prompt (default model 'claude-sonnet-4-6'). " +
            "modelName must name a model of that category.";

    @JsonProperty("modelCategory")
    @JsonPropertyDescription(categoryDescription)
    private AnthropicModelCategory mModelCategory = defaultCategory;

    public AnthropicInfo() {
        super(infoType,
                Messages.translate("configuration.ai.presets.placeholder.name"),
                defaultModelName,
                defaultContentType,
                defaultPromptTarget,
                defaultPromptType,
                1);
    }

    /**
     * Builds a numbered name: for example, count 3 gives the Anthropic API's name followed by ':
     * 3'.
     */
    public AnthropicInfo(final int count) {
        super(infoType,
                API.API_ANTHROPIC.getName() + ": " + count,
                defaultModelName,
                defaultContentType,
                defaultPromptTarget,
                defaultPromptType,
                1);
    }

    /**
     * The category is copied after super(other), replacing the CLAUDE default that the field
     * initializer set.
     */
    public AnthropicInfo(final AnthropicInfo other) {
        super(other);
        mModelCategory = other.mModelCategory;
    }

    @Override
    public final AiProvider<AnthropicInfo> getProvider() {
        return AiProviders.anthropic();
    }

    @Override
    public final AiProvider2<AnthropicInfo> getSource() {
        return AiProviders.anthropic().getHandler(this);
    }

    public final AnthropicModelCategory getModelCategory() {
        return mModelCategory;
    }

    /**
     * Only the category changes and modelName is kept, so a caller switching category must also
     * set a model name that belongs to the new category.
     */
    public final void setModelCategory(final AnthropicModelCategory value) {
        mModelCategory = value;
        notifyChanged();
    }

    @Override
    public final boolean isSameAs(AiInfo info) {
        // && binds tighter than ||, so this is true on identity, or else on same type, a matching
        // base and an equal category; two null categories count as equal.
        return this == info || info instanceof AnthropicInfo
                && super.isSameAs(info)
                && Objects.equals(mModelCategory, ((AnthropicInfo) info).mModelCategory);
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof AnthropicInfo
                && super.equals(obj)
                && Objects.equals(mModelCategory, ((AnthropicInfo) obj).mModelCategory);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mModelCategory)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder(AnthropicInfo.class.getSimpleName(), this)
                .appendSuper(super.toString())
                .append("modelCategory", mModelCategory)
                .toString();
    }

    /**
     * Must read in the order writeObject writes, base state first and then the category, or saved
     * streams fail to load; the enum is restored by its constant name.
     */
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        super.readVersioned(in);
        mModelCategory = (AnthropicModelCategory) in.readObject();
    }

    private void writeObject(final ObjectOutputStream out) throws IOException {
        super.writeVersioned(out);
        out.writeObject(mModelCategory);
    }

    @Override
    public final AiModelCategory getOptions() {
        return mModelCategory;
    }

    /**
     * Returns a new instance built by the copy constructor, not this object.
     */
    @Override
    public final AbstractAiInfo getSelf() {
        return new AnthropicInfo(this);
    }
}
