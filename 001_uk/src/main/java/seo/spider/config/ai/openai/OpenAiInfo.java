/*
 * Holds one OpenAI prompt's settings: the shared prompt fields kept by the base class plus an
 * OpenAI model category, which decides the request kind and, through getOptions, the prompt usage
 * and output type. New prompts get the default category's default model name, so category and
 * model agree at the start. Copying, equality, hashing, text form and Java serialization all treat
 * the base fields first and the category second. getSource looks up the OpenAI handler that runs
 * the prompt.
 */
package seo.spider.config.ai.openai;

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

public class OpenAiInfo  extends AbstractAiInfo<OpenAiInfo> {
    /** The serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Handed to the base constructor as the provider type by both non-copy constructors.
     */
    private static int providerType = 2;
    
    /**
     * Default category for new prompts; the default model name below is derived from it, so
     * changing this changes that name too.
     */
    private static final OpenAiModelCategory defaultModelCategory = OpenAiModelCategory.CHAT_GPT;
    private static final String defaultModelName = defaultModelCategory.getDefaultModelName();

    /**
     * Read only by the description annotation on the category property; it is schema text and no
     * code here uses it.
     */
    private static final String promptDescription3 = "Which OpenAI API this prompt calls, and so what it produces. "
            + "CHAT_GPT: a text answer, the usual choice (default model 'gpt-5-mini'); takes a prompt. "
            + "IMAGE_GENERATION: generates an image (default 'gpt-image-1-mini'); takes a prompt. "
            + "MODERATION: flags content against OpenAI's policies (default 'omni-moderation-2024-09-26'). "
            + "EMBEDDINGS: returns a vector rather than text (default 'text-embedding-3-small'); the prompt is optional, "
            + "and when set is a prefix for models that expect one - see prompt. "
            + "TEXT_TO_SPEECH: returns audio (default 'gpt-4o-mini-tts'). "
            + "modelName must name a model of the chosen category, and a category that takes no prompt leaves the "
            + "prompt field empty and sends only the promptTarget content. "
            + "The categories answering with a file rather than text are collected separately from the AI columns: "
            + "sf_list_bulk_exports lists the AI category's image and text-to-speech exports, and "
            + "sf_generate_bulk_export writes them.";

    /** OpenAI model category. */
    @JsonPropertyDescription(promptDescription3)
    @JsonProperty(value = "modelCategory")
    private OpenAiModelCategory mModelCategory = defaultModelCategory;

    /**
     * Constructor.
     */
    public OpenAiInfo() {
        // An unnumbered prompt is named with a translated placeholder, and its model is the
        // default category's default model.
        super(providerType, Messages.translate("configuration.ai.presets.placeholder.name"), defaultModelName,
                defaultContentType, defaultPromptTarget, defaultPromptType, 1);
        mModelCategory = defaultModelCategory;
    }

    /**
     * Constructor.
     */
    public OpenAiInfo(int serialNumber) {
        // Names the prompt after the provider and its number: serialNumber 2 yields the OpenAI API
        // name followed by ": 2".
        super(providerType, API.API_OPENAI.getName() + ": " + serialNumber, defaultModelName, defaultContentType,
                defaultPromptTarget, defaultPromptType, 1);

        mModelCategory = defaultModelCategory;
    }

    /**
     * Copy constructor.
     */
    public OpenAiInfo(OpenAiInfo source) {
        // The base class copies the shared fields; the category is an enum constant, so copying
        // the reference already yields an independent copy.
        super(source);
        mModelCategory = source.mModelCategory;
    }

    @Override
    public final AiProvider<OpenAiInfo> getProvider() {
        return AiProviders.openAi();
    }

    @Override
    public final AiProvider2<OpenAiInfo> getSource() {
        // Fetches a handler bound to this prompt from the OpenAI provider each time; no result is
        // kept here.
        return AiProviders.openAi().getHandler(this);
    }

    /**
     * Returns the OpenAI model category.
     */
    public final OpenAiModelCategory getModelCategory() {
        return mModelCategory;
    }

    /**
     * Sets the OpenAI model category.
     */
    public final void setModelCategory(OpenAiModelCategory modelCategory) {
        // The model name is not touched, so switching category alone can leave a model of the old
        // category; notifyChanged fires after the assignment so listeners see the new category.
        this.mModelCategory = modelCategory;
        notifyChanged();
    }

    @Override
    public final boolean isSameAs(AiInfo other) {
        if (this == other) {
            return true;
        }
        // Null and other providers' info types fail the pattern test and compare unequal.
        if (!(other instanceof OpenAiInfo castedOther)) {
            return false;
        }
        // Shared fields go through the base isSameAs; Objects.equals treats two null categories as
        // equal and a null against a set one as different.
        return super.isSameAs(castedOther) && Objects.equals(mModelCategory, castedOther.mModelCategory);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OpenAiInfo castedOther)) {
            return false;
        }
        // Mirrors isSameAs on top of the base equals, so any difference between the two comes from
        // the base class.
        return super.equals(castedOther) && Objects.equals(mModelCategory, castedOther.mModelCategory);
    }

    @Override
    public int hashCode() {
        // Includes the base hash and the category, matching what equals compares; the builder
        // needs odd, non-zero seeds.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mModelCategory)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("OpenAiInfo", this)
                .appendSuper(super.toString())
                .append("modelCategory", mModelCategory)
                .toString();
    }

    /**
     * Must read in the order writeObject writes: versioned base fields, then the category. Enum
     * constants are serialized by name, so renaming or removing a category makes saved data
     * holding it unreadable.
     */
    private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException {
        super.readVersioned(aInputStream);
        this.mModelCategory = (OpenAiModelCategory) aInputStream.readObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        super.writeVersioned(aOutputStream);
        aOutputStream.writeObject(mModelCategory);
    }

    @Override
    public final AiModelCategory getOptions() {
        // Hands the category to shared code as the provider-neutral type, from which it reads
        // prompt usage, output type and default model.
        return mModelCategory;
    }

    @Override
    public final AbstractAiInfo getSelf() {
        // Produces a fresh copy rather than returning this.
        return new OpenAiInfo(this);
    }

}
