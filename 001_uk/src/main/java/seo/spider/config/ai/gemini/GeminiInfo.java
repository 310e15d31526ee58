/*
 * Holds the settings of one Gemini prompt: the shared fields kept by AbstractAiInfo, plus a model
 * category that selects text, embeddings, image or speech output and defaults to GEMINI. The
 * default model name of that category is given to each new prompt. getOptions passes the category
 * to generic code as an AiModelCategory. Equality, hashing, isSameAs and serialization each extend
 * the base version with the category, so a new field must be added to all of them.
 */
package seo.spider.config.ai.gemini;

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

public class GeminiInfo extends AbstractAiInfo<GeminiInfo> {

    private static final long serialVersionUID = 1L;

    private static int infoType = 2;

    /**
     * defaultCategory must stay declared above defaultModelName because static initializers run in
     * order; if they were swapped, defaultModelName would read null and class initialization would
     * fail.
     */
    private static final GeminiModelCategory defaultCategory = GeminiModelCategory.GEMINI;
    private static final String defaultModelName = defaultCategory.getDefaultModelName();

    /**
     * Each default model named in this text is copied by hand from GeminiModelCategory and has to
     * be edited along with it.
     */
    private static final String categoryDescription = "Which Gemini API this prompt calls, and so what it produces. " +
            "GEMINI: a text answer, the usual choice (default model 'gemini-3.8-flash'); takes a prompt. " +
            "IMAGE_GENERATION: generates an image (default 'gemini-3.1-flash-image'); takes a prompt. " +
            "EMBEDDINGS: returns a vector rather than text (default 'gemini-embedding-2'); the prompt is optional, and when set is a prefix for models that expect one - see prompt. " +
            "TEXT_TO_SPEECH: returns audio (default 'gemini-3.1-flash-tts-preview'). " +
            "modelName must name a model of the chosen category, and a category that takes no prompt leaves the prompt field empty and sends only the promptTarget content. " +
            "The categories answering with a file rather than text are collected separately from the AI columns: " +
            "sf_list_bulk_exports lists the AI category's image and text-to-speech exports, and " +
            "sf_generate_bulk_export writes them.";

    @JsonProperty("modelCategory")
    @JsonPropertyDescription(categoryDescription)
    private GeminiModelCategory mModelCategory = defaultCategory;

    public GeminiInfo() {
        super(infoType,
                Messages.translate("configuration.ai.presets.placeholder.name"),
                defaultModelName,
                defaultContentType,
                defaultPromptTarget,
                defaultPromptType,
                1);
    }

    /**
     * Builds a numbered name: for example, count 2 gives the Gemini API's name followed by ': 2'.
     */
    public GeminiInfo(final int count) {
        super(infoType,
                API.API_GEMINI.getName() + ": " + count,
                defaultModelName,
                defaultContentType,
                defaultPromptTarget,
                defaultPromptType,
                1);
    }

    /**
     * The category is copied after super(other), replacing the GEMINI default that the field
     * initializer set.
     */
    public GeminiInfo(final GeminiInfo other) {
        super(other);
        mModelCategory = other.mModelCategory;
    }

    @Override
    public final AiProvider<GeminiInfo> getProvider() {
        return AiProviders.gemini();
    }

    @Override
    public final AiProvider2<GeminiInfo> getSource() {
        return AiProviders.gemini().getHandler(this);
    }

    public final GeminiModelCategory getModelCategory() {
        return mModelCategory;
    }

    /**
     * Only the category changes and modelName is kept. For example, moving a default prompt from
     * GEMINI to EMBEDDINGS leaves 'gemini-3.8-flash' in place unless the caller also sets an
     * embeddings model.
     */
    public final void setModelCategory(final GeminiModelCategory value) {
        mModelCategory = value;
        notifyChanged();
    }

    @Override
    public final boolean isSameAs(final AiInfo aiInfo) {
        // && binds tighter than ||, so this is true on identity, or else on same type, a matching
        // base and an equal category; two null categories count as equal.
        return this == aiInfo || aiInfo instanceof GeminiInfo
                && super.isSameAs(aiInfo)
                && Objects.equals(mModelCategory, ((GeminiInfo) aiInfo).mModelCategory);
    }

    @Override
    public boolean equals(final Object obj) {
        return this == obj || obj instanceof GeminiInfo
                && super.equals(obj)
                && Objects.equals(mModelCategory, ((GeminiInfo) obj).mModelCategory);
    }

    @Override
    public int hashCode() {
        // Hashes the same parts that equals compares, base state and category, so equal infos
        // produce equal hashes.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mModelCategory)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder(GeminiInfo.class.getSimpleName(), this)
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
        mModelCategory = (GeminiModelCategory) in.readObject();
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
        return new GeminiInfo(this);
    }

}
