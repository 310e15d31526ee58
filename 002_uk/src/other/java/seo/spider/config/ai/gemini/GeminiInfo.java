/*
 * Holds the settings for one Gemini preset: it passes a placeholder or indexed name plus
 * class-wide defaults to AbstractAiInfo and adds a model category that starts as GEMINI but can be
 * set to any GeminiModelCategory. Equality, hashing, description and Java serialization each
 * extend the base handling with the category, writing base fields first and the category second.
 * Requests come from AiApis.gemini(), built around this instance.
 */
package seo.spider.config.ai.gemini;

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
 * Gemini specific information.
 *
 */
public class GeminiInfo extends AbstractAiInfo {

    private static final long serialVersionUID = 1L;

    private static int providerType;

    static {
        providerType = 2;
    }

    /**
     * The default model category of Gemini.
     */
    private static final GeminiModelCategory defaultCategory = GeminiModelCategory.GEMINI;

    /**
     * The default model name.
     */
    private static final String defaultModelName;

    static {
        // Static initializers run in textual order, so defaultCategory is already GEMINI here and
        // this gives "gemini-1.5-flash".
        defaultModelName = defaultCategory.getDefaultModelName();
    }

    /**
     * The Gemini-specific model category.
     */
    @SerializedName("modelCategory")
    private GeminiModelCategory mModelCategory = defaultCategory;

    /**
     * Constructor.
     */
    public GeminiInfo() {
        // Presets from either constructor start as GEMINI with its model name; setModelCategory
        // can later switch to embeddings, image or speech.
        super(providerType,
                Messages.getString("configuration.ai.presets.placeholder.name"), //$NON-NLS-1$
                defaultModelName,
                defaultEndpoint,
                defaultOutputType,
                defaultCategoryKind,
                1);

        mModelCategory = defaultCategory;
    }

    /**
     * Constructor.
     *
     * @param index the index (to make the name unique).
     */
    public GeminiInfo(int index) {
        // With index 2 the name is the API's name followed by ": 2", which keeps generated presets
        // distinct.
        super(providerType,
                API.API_GEMINI.getName() + ": " + index, //$NON-NLS-1$
                defaultModelName,
                defaultEndpoint,
                defaultOutputType,
                defaultCategoryKind,
                1);

        mModelCategory = defaultCategory;
    }

    /**
     * Copy constructor.
     *
     * @param other the other info
     */
    public GeminiInfo(GeminiInfo other) {
        super(other);

        // Assigned after super(other), so the copy keeps the source's category, for example
        // EMBEDDINGS, instead of the field default GEMINI.
        mModelCategory = other.mModelCategory;
    }

    @Override
    public final AiInfoProvider<GeminiInfo> getProvider() {
        return AiApis.gemini();
    }

    @Override
    public final AiInfoRequest<GeminiInfo> createRequest() {
        // Passes this instance to the Gemini provider, tying the request to this preset.
        return AiApis.gemini().forInfo(this);
    }

    /**
     * Gets the model category.
     *
     * @return the model category
     */
    public final GeminiModelCategory getModelCategory() {
        return mModelCategory;
    }

    /**
     * Sets the model category.
     *
     * @param modelCategory the model category
     */
    public final void setModelCategory(GeminiModelCategory modelCategory) {
        // Accepts null; validate is the check that rejects it.
        mModelCategory = modelCategory;
    }

    @Override
    public final boolean equalsInfo(AiInfo other) {
        if (this == other) {
            return true;
        }

        // Any other AiInfo subtype is unequal; the pattern binds o for the category comparison.
        if (!(other instanceof GeminiInfo o)) {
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

        if (!(o instanceof GeminiInfo ai)) {
            return false;
        }

        // Base fields and category must both match, so the same preset with EMBEDDINGS instead of
        // GEMINI is unequal.
        return super.equals(o) &&
                Objects.equals(mModelCategory, ai.mModelCategory);
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the category, the same fields equals compares.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mModelCategory)
                .toHashCode();
    }

    @Override
    protected final void validate() throws IOException {
        if (mModelCategory == null) {
            throw new IOException("Model category cannot be null");
        }
    }

    @Override
    protected final String encodeValue(Gson gson, String value) {

        // Returns the value unchanged; the Gson argument is unused here.
        return value;

    }

    @Override
    public String toString() {
        return new DescriptionBuilder("GeminiInfo", this)
                .append(super.toString())
                .append("modelCategory", mModelCategory)
                .toString();
    }

    /**
     * Read the object.
     *
     * @param in the input
     * @throws IOException            if an I/O error occurs
     * @throws ClassNotFoundException if the class could not be found
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

        // Mirrors writeObject: the base fields come first, then the category.
        super.readBaseFields(in);

        // Enum constants deserialize by name; anything else in this position fails the cast.
        mModelCategory = (GeminiModelCategory) in.readObject();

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
        // Lets callers holding the base type get a new GeminiInfo through the copy constructor.
        return new GeminiInfo(this);
    }

}
