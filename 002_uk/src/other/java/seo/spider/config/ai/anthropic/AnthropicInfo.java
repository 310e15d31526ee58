/*
 * Holds the settings for one Anthropic preset: it passes a placeholder or indexed name plus
 * class-wide defaults up to AbstractAiInfo and adds a model category that starts as CLAUDE.
 * Equality, hashing, description and Java serialization each extend the base class's handling with
 * that category. Serialization writes the base fields before the category, and reading must follow
 * the same order. The provider and requests come from AiApis.anthropic(), with each request built
 * around this instance.
 */
package seo.spider.config.ai.anthropic;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.ModelCategory;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ai.AiApis;
import uk.co.mivotor.seospider.api.ai.AiInfoProvider;
import uk.co.mivotor.seospider.api.ai.AiInfoRequest;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.R.DescriptionBuilder;

/**
 * Anthropic specific information.
 *
 */
public class AnthropicInfo extends AbstractAiInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Provider code handed to every base constructor; it is assigned once in the static block
     * below and not changed in this class.
     */
    private static int providerType;

    static {
        providerType = 2;
    }

    /**
     * The default model category of Anthropic.
     */
    private static final AnthropicModelCategory defaultCategory = AnthropicModelCategory.CLAUDE;

    /**
     * The default model name.
     */
    private static final String defaultModelName;

    static {
        // Static initializers run in textual order, so defaultCategory is already CLAUDE here and
        // this yields "claude-3-5-sonnet-latest".
        defaultModelName = defaultCategory.getDefaultModelName();
    }

    /**
     * The Anthropic-specific model category.
     */
    @SerializedName("modelCategory")
    private AnthropicModelCategory mModelCategory = defaultCategory;

    /**
     * Constructor.
     */
    public AnthropicInfo() {
        // Builds a preset named with the localized placeholder text, using CLAUDE's default model
        // name.
        super(providerType,
                Messages.getString("configuration.ai.presets.placeholder.name"), //$NON-NLS-1$
                defaultModelName,
                defaultEndpoint,
                defaultOutputType,
                defaultCategoryKind,
                1
        );

        mModelCategory = AnthropicModelCategory.CLAUDE;
    }

    /**
     * Constructor.
     *
     * @param index the index (to make the name unique).
     */
    public AnthropicInfo(int index) {
        // The index only makes the name unique: index 3 gives the API's name followed by ": 3".
        super(providerType,
                API.API_ANTHROPIC.getName() + ": " + index, //$NON-NLS-1$
                defaultModelName,
                defaultEndpoint,
                defaultOutputType,
                defaultCategoryKind,
                1
        );

        mModelCategory = AnthropicModelCategory.CLAUDE;
    }

    /**
     * Copy constructor.
     *
     * @param other the other info
     */
    public AnthropicInfo(AnthropicInfo other) {
        super(other);
    }

    @Override
    public final AiInfoProvider<AnthropicInfo> getProvider() {
        return AiApis.anthropic();
    }

    @Override
    public final AiInfoRequest<AnthropicInfo> createRequest() {
        // Passes this instance to the Anthropic provider, so the request is tied to this preset.
        return AiApis.anthropic().forInfo(this);
    }

    /**
     * Gets the model category.
     *
     * @return the model category
     */
    public final AnthropicModelCategory getModelCategory() {
        return mModelCategory;
    }

    /**
     * Sets the model category.
     *
     * @param modelCategory the model category
     */
    public final void setModelCategory(AnthropicModelCategory modelCategory) {
        // Accepts null; validate is where a null category is rejected.
        mModelCategory = modelCategory;
    }

    @Override
    public final boolean equalsInfo(AiInfo other) {
        if (this == other) {
            return true;
        }

        // Any other AiInfo subtype, including another provider's info, is unequal; the pattern
        // binds o for the category check.
        if (!(other instanceof AnthropicInfo o)) {
            return false;
        }

        return super.equalsInfo(o) &&
                Objects.equals(mModelCategory, o.mModelCategory);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AnthropicInfo ai)) {
            return false;
        }

        // Base equality is checked first; the category check then makes two presets that differ
        // only in category unequal.
        return super.equals(o) &&
                Objects.equals(mModelCategory, ai.mModelCategory);
    }

    @Override
    public int hashCode() {
        // Mixes the base hash with the category, the same fields equals compares, so equal
        // instances hash alike.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mModelCategory)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new DescriptionBuilder("AnthropicInfo", this)
                .append(super.toString())
                .append("modelCategory", mModelCategory)
                .toString();
    }

    @Override
    protected final void validate() throws IOException {
        if (mModelCategory == null) {
            throw new IOException("Model category cannot be null");
        }
    }

    @Override
    protected final String encodeValue(Gson gson, String value) {

        // Returns the value unchanged; the Gson argument is not used for this provider.
        return value;

    }

    /**
     * Read the object.
     *
     * @param in the input
     * @throws IOException            if an I/O error occurs
     * @throws ClassNotFoundException if the class could not be found
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

        // Base fields are read first, in the order writeBaseFields wrote them, before the category
        // that writeObject appends.
        super.readBaseFields(in);

        // The enum constant is restored by its name; a stream holding anything else in this
        // position fails the cast with ClassCastException.
        mModelCategory = (AnthropicModelCategory) in.readObject();

    }

    /**
     * Write the object.
     *
     * @param out the output
     * @throws IOException if an I/O error occurs
     */
    private void writeObject(ObjectOutputStream out) throws IOException {

        super.writeBaseFields(out);

        out.writeObject(mModelCategory);

    }

    @Override
    public final ModelCategory getCategory() {
        // Same value as getModelCategory, typed as the shared ModelCategory interface.
        return mModelCategory;
    }

    @Override
    public final AbstractAiInfo copy() {
        // Lets callers holding the base type get a new AnthropicInfo through the copy constructor.
        return new AnthropicInfo(this);
    }

}
