/*
 * Holds one Ollama prompt's settings: the shared prompt fields kept by the base class plus an
 * Ollama model category, which picks the kind of request and, through getOptions, how the prompt
 * is used and what output comes back. New instances take the default category's default model
 * name, so the name and the category start out matching. Copying, equality, hashing, text form and
 * Java serialization each handle the base fields first and then the category. getSource resolves
 * the Ollama handler that runs this prompt.
 */
package seo.spider.config.ai.ollama;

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

public class OllamaInfo  extends AbstractAiInfo<OllamaInfo> {
    /** The serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Passed to the base constructor as the provider type by both non-copy constructors.
     */
    private static int providerType = 2;
    
    /**
     * Default category for new prompts; the default model name below is read from it, so changing
     * this constant also changes that name.
     */
    private static final OllamaModelCategory defaultModelCategory = OllamaModelCategory.CHAT_COMPLETION;
    private static final String defaultModelName = defaultModelCategory.getDefaultModelName();

    /**
     * Used only as the description annotation of the category property below; it feeds the JSON
     * schema text and is not read by any code here.
     */
    private static final String promptDescription2 = "Which Ollama endpoint this prompt calls, and so what it produces. "
            + "CHAT_COMPLETION: a text answer, the usual choice (default model 'llama3.1'); takes a prompt. "
            + "IMAGE_GENERATION: generates an image (default 'x/z-image-turbo:latest'); takes a prompt. "
            + "EMBEDDINGS: returns a vector rather than text (default 'mxbai-embed-large'); the prompt is optional, "
            + "and when set is a prefix for models that expect one - see prompt. "
            + "The model has to be pulled on the Ollama server before a crawl can use it. "
            + "modelName must name a model of the chosen category, and a category that takes no prompt leaves the "
            + "prompt field empty and sends only the promptTarget content. "
            + "The categories answering with a file rather than text are collected separately from the AI columns: "
            + "sf_list_bulk_exports lists the AI category's image and text-to-speech exports, and "
            + "sf_generate_bulk_export writes them.";

    /** Ollama model category. */
    @JsonPropertyDescription(promptDescription2)
    @JsonProperty(value = "modelCategory")
    private OllamaModelCategory mModelCategory = defaultModelCategory;

    /**
     * Constructor.
     */
    public OllamaInfo() {
        // An unnumbered prompt gets a translated placeholder name, and its model name is the
        // default category's default, which keeps the two in step.
        super(providerType, Messages.translate("configuration.ai.presets.placeholder.name"), defaultModelName,
                defaultContentType, defaultPromptTarget, defaultPromptType, 1);
        mModelCategory = defaultModelCategory;
    }

    /**
     * Constructor.
     */
    public OllamaInfo(int serialNumber) {
        // Names the prompt after the provider plus its number: for serialNumber 3, the name is the
        // Ollama API name followed by ": 3".
        super(providerType, API.API_OLLAMA.getName() + ": " + serialNumber, defaultModelName, defaultContentType,
                defaultPromptTarget, defaultPromptType, 1);

        mModelCategory = defaultModelCategory;
    }

    /**
     * Copy constructor.
     */
    public OllamaInfo(OllamaInfo source) {
        // The base class copies the shared prompt fields; the category is an enum constant, so
        // sharing the reference is enough for an independent copy.
        super(source);
        mModelCategory = source.mModelCategory;
    }

    @Override
    public final AiProvider<OllamaInfo> getProvider() {
        return AiProviders.ollama();
    }

    @Override
    public final AiProvider2<OllamaInfo> getSource() {
        // Asks the Ollama provider for a handler bound to this prompt on every call; nothing is
        // cached here.
        return AiProviders.ollama().getHandler(this);
    }

    /**
     * Returns the Ollama model category.
     */
    public final OllamaModelCategory getModelCategory() {
        return mModelCategory;
    }

    /**
     * Sets the Ollama model category.
     */
    public final void setModelCategory(OllamaModelCategory modelCategory) {
        // Only the category changes and the model name is left as it is, so a caller switching
        // category should also set a model of that category. notifyChanged runs after the
        // assignment so listeners read the new value.
        this.mModelCategory = modelCategory;
        notifyChanged();
    }

    @Override
    public final boolean isSameAs(AiInfo other) {
        if (this == other) {
            return true;
        }
        // The pattern test rejects null and other providers' info types before any field is
        // compared.
        if (!(other instanceof OllamaInfo castedOther)) {
            return false;
        }
        // The shared fields are compared by the base isSameAs, and Objects.equals lets a null
        // category match only another null.
        return super.isSameAs(castedOther) && Objects.equals(mModelCategory, castedOther.mModelCategory);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OllamaInfo castedOther)) {
            return false;
        }
        // Same shape as isSameAs but built on the base equals, so the two can differ only where
        // the base class makes them differ.
        return super.equals(castedOther) && Objects.equals(mModelCategory, castedOther.mModelCategory);
    }

    @Override
    public int hashCode() {
        // Mixes the base hash with the category, so objects equal under equals, which compares
        // both, get equal hashes; the builder needs odd, non-zero seeds.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mModelCategory)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("OllamaInfo", this)
                .appendSuper(super.toString())
                .append("modelCategory", mModelCategory)
                .toString();
    }

    /**
     * Reads in exactly the order writeObject writes, base fields through the versioned reader
     * first and then the category. Java serializes enum constants by name, so renaming or removing
     * a category breaks reading saved data that holds it.
     */
    private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException {
        super.readVersioned(aInputStream);
        this.mModelCategory = (OllamaModelCategory) aInputStream.readObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        super.writeVersioned(aOutputStream);
        aOutputStream.writeObject(mModelCategory);
    }

    @Override
    public final AiModelCategory getOptions() {
        // Exposes the category through the provider-neutral interface, so shared code can read its
        // prompt usage, output type and default model.
        return mModelCategory;
    }

    @Override
    public final AbstractAiInfo getSelf() {
        // Returns a new copy, not this instance.
        return new OllamaInfo(this);
    }

}
