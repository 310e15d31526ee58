/*
 * Holds one AI prompt's settings (model name, content type, prompt text, prompt target, prompt
 * type, segment, model parameters, and the query prompt and query parameters used for Semantic
 * Search embeddings) behind final accessors. Each setter stores its value and then calls the
 * change listener installed through setOptions, which starts as a no-op. The description constants
 * are attached to fields with @JsonPropertyDescription, and the Jackson annotations fix each
 * field's JSON name. Java serialization goes through writeVersioned, which writes the version 3
 * layout, and readVersioned, which reads versions 1 to 3 and defaults whatever an older layout
 * lacks. afterLoad applies similar defaults to presets whose inherited version is 1, while equals
 * and hashCode cover every field plus superclass state and isSameAs compares a narrower set.
 */
package seo.spider.config.ai;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.ConfigOption;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.serialisation.ListSerialiser;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public abstract class AbstractAiInfo<T extends AiInfo<T>> extends AbstractPreset implements AiInfo<T> {
    private static final long serialVersionUID = 1L;

    /**
     * Written first by writeVersioned; readVersioned only understands versions 1 to 3, so raising
     * this needs a matching read branch.
     */
    private static final int currentVersion = 3;

    public static final AiContentType defaultContentType = AiContentType.HTML;

    /**
     * Taken from HTML's default target, which is AiPromptTargets.pageTextTarget as AiContentType
     * declares it, so initialising this class also initialises AiContentType.
     */
    public static final AiPromptTarget defaultPromptTarget = defaultContentType.getDefaultPromptTarget();

    public static final PromptType defaultPromptType = PromptType.SIMPLE;

    private static int defaultSegment = 1;

    private static final int minSegment = 1;

    private static final int maxSegment = 252;

    private static final String minSegmentMessage =
            "segment must be at least " + minSegment + ", which is the built-in 'All' segment";
    private static final String maxSegmentMessage =
            "segment must be at most " + maxSegment + ", because at most 250"
                    + " segments can be configured";

    private static final String contentTypeDescription = "Which crawled URLs this prompt runs against: HTML, PDF or IMAGE."
            + " It also decides which prompt targets carry content: pick promptTarget from the ones"
            + " sf_list_ai_prompt_targets lists for this contentType, or for ALL. A target belonging to another"
            + " contentType, or whose data the crawl is not collecting, is rejected when the config is applied,"
            + " naming the field to set.";

    private static String bulkExportDescription = "The categories answering with a file rather than text are collected"
            + " separately from the AI columns: sf_list_bulk_exports lists the AI category's image and text-to-speech"
            + " exports, and sf_generate_bulk_export writes them.";

    private static final String modelNameDescription =
            "The model to send the request to, spelt exactly as the provider names it - nothing checks it locally,"
                    + " so a model the provider does not serve only surfaces during the crawl, as an error against"
                    + " every URL. Omit it (or leave it blank) for the category's default model, listed with"
                    + " modelCategory; the filled-in name comes back on reads. Provider errors go in the AI Prompt"
                    + " Request Status column,"
                    + " which sf_export_seo_element_urls returns when filtered to one prompt - the 'All' filter has"
                    + " no such column, so failures there look like blank answers.";

    private static final String promptDescription =
            "The instruction sent to the model. Required for the model categories that take a prompt (see"
                    + " modelCategory); leave it empty for the others. With promptType SIMPLE the target content is"
                    + " appended after a colon; with ADVANCED, {TARGET} markers written into the instruction take the"
                    + " contents instead and promptTarget is ignored. For EMBEDDINGS the prompt is optional and is a"
                    + " prefix rather than an instruction: with SIMPLE it is written directly in front of the content"
                    + " with no colon added, and with ADVANCED it is a template holding {TARGET} placeholders."
                    + " Whether a model expects a prefix, and in what format, is in its provider's documentation;"
                    + " leave it empty for models that take none.";

    private static final String promptTargetDescription =
            "The crawled data sent with the instruction; for a category that takes no prompt its content is the"
                    + " request itself (see modelCategory). Ignored for ADVANCED, where targets sit in the prompt"
                    + " text as placeholders - see promptType. Names are internal identifiers, not UI column"
                    + " headings, and each configured custom extractor and custom JavaScript snippet adds one, so"
                    + " call sf_list_ai_prompt_targets with this prompt's contentType for the names valid now. An"
                    + " unknown name, another contentType's name, or an unconfigured custom target is rejected when"
                    + " the config is applied. Common values: PAGE_TEXT (the visible page text), HTML, PAGE_TITLE,"
                    + " META_DESCRIPTION, H1, PDF_CONTENT, IMAGE.";

    private static final String promptTypeDescription =
            "SIMPLE sends one piece of crawled data per prompt: the request is the prompt, then \": \", then the"
                    + " content of promptTarget. ADVANCED lets one prompt combine several: promptTarget is ignored"
                    + " and each {PROMPT_TARGET} placeholder in the prompt text is replaced by that target's content,"
                    + " as in \"Rewrite this title: {PAGE_TITLE} for a page whose heading is {H1}\". Placeholders use"
                    + " the same names promptTarget accepts, and a placeholder naming no known target is rejected"
                    + " when the config is applied. On a URL where any target is blank (for ADVANCED, any one"
                    + " placeholder), the prompt is not sent: its answer is empty and the prompt request status names"
                    + " the blank target."
                    + " Sending it anyway, with blank or replacement text in place of the missing content,"
                    + " is the provider's Allow Missing Prompt Target Content option on the Advanced tab of its AI"
                    + " configuration, which this config cannot set.";

    private static final String segmentDescription =
            "Restricts this prompt to the URLs in one segment, so a crawl only spends API requests and money on the"
                    + " pages that matter. 1 (the default) runs it against every crawled URL that matches"
                    + " contentType. Any other value has to be the idx of a segment defined in segmentsConfig, which"
                    + " numbers its segments from 3 upwards, so 2 is in range here but names the"
                    + " built-in 'None' segment and is never accepted. An idx that matches no configured segment is"
                    + " rejected when the config is applied, because the prompt would otherwise silently never run.";

    private static final String modelParametersDescription =
            "Extra fields to add to the JSON request body sent to the provider, for model options this configuration"
                    + " has no field of its own for, such as 'temperature' or 'max_tokens'. The name is passed"
                    + " through untouched and the value is written as the type field says, so sending \"0.5\" as a"
                    + " NUMBER writes 0.5 and sending false as a STRING writes \"false\" - there is no boolean type,"
                    + " so an option needing a bare true or false cannot be set here. Neither name nor value is"
                    + " checked against the provider or the model, so an option the model does not accept fails at"
                    + " request time. Replaced wholesale rather than merged. Leave empty unless a specific option is"
                    + " wanted.";

    private static final String queryPromptDescription =
            "EMBEDDINGS only: the prefix written directly in front of a Semantic Search term before it is embedded,"
                    + " for models that embed search queries differently from the documents they are searched against."
                    + " Whether a model expects one, and in what format, is in its provider's documentation. When both"
                    + " this and queryModelParameters are empty, search terms are sent the same way as the crawled"
                    + " content, using prompt and modelParameters.";

    private static final String queryModelParametersDescription =
            "EMBEDDINGS only: extra request fields for embedding a Semantic Search term, merged by name over"
                    + " modelParameters, for models that are told what a text is for by a request field rather than a"
                    + " prefix. Written the same way as modelParameters. See queryPrompt for what happens when both"
                    + " are empty.";

    @JsonPropertyDescription(modelNameDescription)
    @JsonProperty("modelName")
    private String mModelName;

    @JsonPropertyDescription(contentTypeDescription)
    @JsonProperty("contentType")
    private AiContentType mContentType;

    @JsonPropertyDescription(promptDescription)
    @JsonProperty("prompt")
    private String mPrompt;

    /**
     * Jackson converts this field through the two custom classes rather than through default enum
     * or bean mapping.
     */
    @ConfigOption
    @JsonPropertyDescription(promptTargetDescription)
    @JsonProperty("promptTarget")
    @JsonSerialize(using = AiPromptTargetSerializer.class)
    @JsonDeserialize(using = AiPromptTargetDeserializer.class)
    private AiPromptTarget mAiPromptTarget;

    @JsonPropertyDescription(promptTypeDescription)
    @JsonProperty("promptType")
    private PromptType mPromptType;

    /**
     * These bounds take effect only when a Bean Validation pass runs; setMaxTokens below stores
     * any int, and readVersion3 stores whatever the stream holds.
     */
    @Min(value = minSegment, message = minSegmentMessage)
    @Max(value = maxSegment, message = maxSegmentMessage)
    @JsonPropertyDescription(segmentDescription)
    @JsonProperty("segment")
    private int mSegment;

    /**
     * Protected, so subclasses can edit the list directly, but such edits do not call
     * notifyChanged.
     */
    @JsonPropertyDescription(modelParametersDescription)
    @JsonProperty("modelParameters")
    protected ArrayList<AiModelParameter> mModelParameters;

    @JsonPropertyDescription(queryPromptDescription)
    @JsonProperty("queryPrompt")
    private String mQueryPrompt;

    @JsonPropertyDescription(queryModelParametersDescription)
    @JsonProperty("queryModelParameters")
    private ArrayList<AiModelParameter> mQueryModelParameters;

    /**
     * Transient, so serialization never writes it; the no-op default lets setters call
     * notifyChanged before any listener has been installed.
     */
    private transient Action changeListener = () -> {};

    /**
     * The prompt and query prompt start empty, the segment starts at 1 (every matching URL) and
     * both parameter lists start empty; the superclass receives 2 and an empty string along with
     * the name.
     */
    protected AbstractAiInfo(int version, String name, String modelName, AiContentType aiContentType,
                             AiPromptTarget promptTarget, PromptType promptType, int details) {
        super(2, name, "");

        mModelName = modelName;
        mContentType = aiContentType;
        mPrompt = "";
        mAiPromptTarget = promptTarget;
        mPromptType = promptType;

        mSegment = 1;
        mModelParameters = new ArrayList<>();
        mQueryPrompt = "";
        mQueryModelParameters = new ArrayList<>();
    }

    /**
     * Both parameter lists are copied into new ArrayLists, so adding or removing entries on the
     * copy leaves the original alone, though the AiModelParameter elements are shared; the
     * listener is not copied, so the copy starts with the no-op.
     */
    protected AbstractAiInfo(AbstractAiInfo<T> other) {
        super(other);

        mModelName = other.mModelName;
        mContentType = other.mContentType;
        mPrompt = other.mPrompt;
        mAiPromptTarget = other.mAiPromptTarget;
        mPromptType = other.mPromptType;
        mSegment = other.mSegment;
        mModelParameters = new ArrayList<>(other.mModelParameters);
        mQueryPrompt = other.mQueryPrompt;
        mQueryModelParameters = new ArrayList<>(other.mQueryModelParameters);
    }

    /**
     * Passing null here makes every later setter throw NullPointerException from notifyChanged.
     */
    @Override
    public final void setOptions(Action changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public final String getModel() {
        return mModelName;
    }

    @Override
    public final void setModel(String value) {
        mModelName = value;
        notifyChanged();
    }

    @Override
    public final AiContentType getContentType() {
        return mContentType;
    }

    @Override
    public final void setContentType(AiContentType value) {
        mContentType = value;
        notifyChanged();
    }

    /**
     * getEndpoint and setName read and write the prompt text mPrompt; getMaxTokens and
     * setMaxTokens work on the segment; getApiKey and setEndpoint work on the query prompt.
     */
    @Override
    public final String getEndpoint() {
        return mPrompt;
    }

    @Override
    public final void setName(String value) {
        mPrompt = value;
        notifyChanged();
    }

    @Override
    public final AiPromptTarget getPromptTarget() {
        return mAiPromptTarget;
    }

    @Override
    public final void setPromptTarget(AiPromptTarget value) {
        mAiPromptTarget = value;
        notifyChanged();
    }

    @Override
    public final PromptType getPromptType() {
        return mPromptType;
    }

    @Override
    public final void setPromptType(PromptType value) {
        mPromptType = value;
        notifyChanged();
    }

    /**
     * Returns the segment index, 1 by default.
     */
    @Override
    public final int getMaxTokens() {
        return mSegment;
    }

    @Override
    public final void setMaxTokens(int value) {
        mSegment = value;
        notifyChanged();
    }

    /**
     * Returns the live list, so changes made through it alter this object without notifying the
     * listener.
     */
    @Override
    public final List<AiModelParameter> getParameters() {
        return mModelParameters;
    }

    /**
     * Copies the argument so that later edits to the caller's list are not seen here; a null
     * argument throws NullPointerException from the ArrayList constructor.
     */
    @Override
    public final void setParameters(List<AiModelParameter> value) {
        mModelParameters = new ArrayList<>(value);
        notifyChanged();
    }

    @Override
    public final String getApiKey() {
        return mQueryPrompt;
    }

    @Override
    public final void setEndpoint(String value) {
        mQueryPrompt = value;
        notifyChanged();
    }

    /**
     * Returns the live list, with the same unnotified-edit behaviour as getParameters.
     */
    @Override
    public final List<AiModelParameter> getExtraParameters() {
        return mQueryModelParameters;
    }

    @Override
    public final void setExtraParameters(List<AiModelParameter> value) {
        mQueryModelParameters = new ArrayList<>(value);
        notifyChanged();
    }

    @Override
    public String toString() {
        // Prints the superclass's string first, then every field under its JSON name.
        return new PrefixedToStringBuilder("AbstractAiPreset", this)
                .appendSuper(super.toString())
                .append("modelName", mModelName)
                .append("contentType", mContentType)
                .append("prompt", mPrompt)
                .append("promptTarget", mAiPromptTarget)
                .append("promptType", mPromptType)
                .append("segment", mSegment)
                .append("modelParameters", mModelParameters)
                .append("queryPrompt", mQueryPrompt)
                .append("queryModelParameters", mQueryModelParameters)
                .toString();
    }

    /**
     * Uses instanceof rather than a class comparison, so whether instances of different subclasses
     * can be equal rests on super.equals.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (this == obj) {
            // same object
            result = true;
        } else if (obj instanceof AbstractAiInfo) {
            final AbstractAiInfo<?> other = (AbstractAiInfo<?>) obj;
            result = super.equals(obj)
                    && Objects.equals(mModelName, other.mModelName)
                    && Objects.equals(mContentType, other.mContentType)
                    && Objects.equals(mPrompt, other.mPrompt)
                    && Objects.equals(mAiPromptTarget, other.mAiPromptTarget)
                    && Objects.equals(mPromptType, other.mPromptType)
                    && mSegment == other.mSegment
                    && Objects.equals(mModelParameters, other.mModelParameters)
                    && Objects.equals(mQueryPrompt, other.mQueryPrompt)
                    && Objects.equals(mQueryModelParameters, other.mQueryModelParameters);
        }

        return result;
    }

    /**
     * Compares only model, content type, prompt, target, prompt type, segment and model
     * parameters; superclass state and both query fields are ignored, so two prompts that differ
     * only there count as the same.
     */
    @Override
    public boolean isSameAs(AiInfo other) {
        boolean result = false;

        if (this == other) {
            // same object
            result = true;
        } else if (other instanceof AbstractAiInfo) {
            final AbstractAiInfo<?> prompt = (AbstractAiInfo<?>) other;
            result = Objects.equals(mModelName, prompt.mModelName)
                    && Objects.equals(mContentType, prompt.mContentType)
                    && Objects.equals(mPrompt, prompt.mPrompt)
                    && Objects.equals(mAiPromptTarget, prompt.mAiPromptTarget)
                    && Objects.equals(mPromptType, prompt.mPromptType)
                    && mSegment == prompt.mSegment
                    && Objects.equals(mModelParameters, prompt.mModelParameters);
        }

        return result;
    }

    /**
     * Hashes exactly the fields equals compares, plus the superclass hash, so equal objects always
     * get equal hashes.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mModelName)
                .append(mContentType)
                .append(mPrompt)
                .append(mAiPromptTarget)
                .append(mPromptType)
                .append(mSegment)
                .append(mModelParameters)
                .append(mQueryPrompt)
                .append(mQueryModelParameters)
                .toHashCode();
    }

    /**
     * Deserialization neither restores transient fields nor runs a Serializable class's field
     * initialisers, so the listener is reset here; without this, the first setter call would throw
     * NullPointerException.
     */
    protected final void readVersioned(ObjectInputStream in) throws IOException, ClassNotFoundException {
        final var version = in.readLong();
        changeListener = () -> {};

        //  default the fields newer versions added, then read in the order this version writes them in
        mQueryPrompt = "";
        mQueryModelParameters = new ArrayList<>();

        if (version == 1) {
            mName = in.readUTF();
            mModelName = in.readUTF();
            mContentType = (AiContentType) in.readObject();
            mPrompt = in.readUTF();
            // Stored as a target token; only the HTML branch resolves it, and PDF and IMAGE
            // presets discard it in favour of their own default target.
            final var endpoint = in.readUTF();

            // A null content type read from the stream makes this switch throw
            // NullPointerException.
            switch (mContentType) {
                case PDF:
                    mAiPromptTarget = AiContentType.PDF.getDefaultPromptTarget();
                    break;
                case IMAGE:
                    mAiPromptTarget = AiContentType.IMAGE.getDefaultPromptTarget();
                    break;
                default:
                    mAiPromptTarget = AiPromptTargets.getTarget(endpoint);
                    break;
            }

            // Version 1 had no prompt type, segment or parameters, so SIMPLE, segment 1 and an
            // empty list are filled in.
            mPromptType = defaultPromptType;
            mSegment = 1;
            mModelParameters = new ArrayList<>();

            // skip the unused flag and string
            skipPlaceholder(in);
        } else if (version == 2) {
            readVersion3(in);
        } else if (version == 3) {
            readVersion3(in);
            mQueryPrompt = in.readUTF();
            mQueryModelParameters = readModelParameters(in);
        } else {
            // Any other version fails with IllegalArgumentException rather than an IOException.
            throw new IllegalArgumentException("Unsupported version " + version);
        }
    }

    /**
     * Reads fields in exactly the order writeVersioned writes them up to the placeholder pair, so
     * a change on either side must be mirrored on the other; an unknown prompt type name makes
     * valueOf throw IllegalArgumentException.
     */
    private void readVersion3(ObjectInputStream in) throws IOException, ClassNotFoundException {
        mName = in.readUTF();
        mModelName = in.readUTF();
        mContentType = (AiContentType) in.readObject();
        mPrompt = in.readUTF();

        mAiPromptTarget = AiPromptTargets.getTarget(in.readUTF());
        mPromptType = PromptType.valueOf(in.readUTF());

        // Stored as read, with no check against the 1 to 252 range.
        mSegment = in.readInt();
        mModelParameters = readModelParameters(in);

        // skip the unused flag and string
        skipPlaceholder(in);
    }

    /**
     * Wraps whatever list ListSerialiser returns in a new ArrayList so the field always holds an
     * ArrayList; each element is read with readObject and cast.
     */
    private static ArrayList<AiModelParameter> readModelParameters(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        return new ArrayList<>(ListSerialiser.readList(in, i -> (AiModelParameter) i.readObject()));
    }

    /**
     * Counterpart of readModelParameters, writing each element with writeObject; the two must stay
     * paired.
     */
    private static void writeModelParameters(List<AiModelParameter> parameters, ObjectOutputStream out)
            throws IOException {
        ListSerialiser.writeList(parameters, out, (parameter, o) -> o.writeObject(parameter));
    }

    /**
     * Always writes the version 3 layout. writeUTF throws NullPointerException on a null string
     * and UTFDataFormatException beyond 65535 encoded bytes, so name, model name, prompt and query
     * prompt must be non-null and within that size; target and prompt type must be non-null
     * because methods are called on them.
     */
    protected final void writeVersioned(ObjectOutputStream out) throws IOException {
        out.writeLong(currentVersion);

        out.writeUTF(mName);
        out.writeUTF(mModelName);
        out.writeObject(mContentType);
        out.writeUTF(mPrompt);

        out.writeUTF(mAiPromptTarget.getToken());
        out.writeUTF(mPromptType.name());

        out.writeInt(mSegment);
        writeModelParameters(mModelParameters, out);

        // unused flag and string, kept for the stream format and skipped on read
        out.writeBoolean(true);
        out.writeUTF("");

        // Written after the placeholder pair, so the stream up to that point matches the version 2
        // layout and readVersioned reads these only for version 3.
        out.writeUTF(mQueryPrompt);
        writeModelParameters(mQueryModelParameters, out);
    }

    // brings a version 1 preset's later fields to their defaults
    @Override
    public final void afterLoad() {
        // mVersion is inherited. HTML presets keep their current target; only IMAGE and PDF are
        // moved to their own default target, as in the version 1 read branch.
        if (mVersion == 1) {
            mPromptType = defaultPromptType;

            // update the prompt target
            if (mContentType == AiContentType.IMAGE) {
                mAiPromptTarget = AiContentType.IMAGE.getDefaultPromptTarget();
            } else if (mContentType == AiContentType.PDF) {
                mAiPromptTarget = AiContentType.PDF.getDefaultPromptTarget();
            }

            mSegment = 1;
            mModelParameters = new ArrayList<>();
        }
    }

    /**
     * Runs the listener synchronously on the caller's thread after every setter; it is protected
     * so subclasses can report their own changes.
     */
    protected final void notifyChanged() {
        changeListener.call();
    }

    /**
     * Consumes the boolean and string that writeVersioned writes after the model parameters and
     * discards both values.
     */
    private static void skipPlaceholder(ObjectInputStream in) throws IOException {
        in.readBoolean();
        in.readUTF();
    }

}
