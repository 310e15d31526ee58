/*
 * Base for one AI prompt preset: model name, content type, prompt text, prompt target, prompt
 * type, segment number, model parameters and a transient validation result, on top of
 * AbstractPreset's name and version. The annotations give the JSON field names Gson uses, while
 * readFields and writeFields implement a versioned binary layout for object streams. The hook
 * id499292051 checks required fields, upgrades version-1 presets to current defaults, then calls
 * validateSpecific. equals covers inherited state and validity, while id1986286646(AiInfo)
 * compares settings only.
 */
package seo.spider.config.ai;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;
import uk.co.mivotor.utils.utils.id284993349;

public abstract class AbstractAiInfo<T extends AiInfo<T>> extends AbstractPreset implements AiInfo<T> {

  private static final long serialVersionUID = 1L;
  /**
   * Written first by writeFields as a long; readFields accepts this value and 1.
   */
  private static final int CURRENT_VERSION = 2;
  private static int counter = 1;

  public static final AiContentType DEFAULT_CONTENT_TYPE = AiContentType.HTML;
  public static final AiPromptTarget DEFAULT_PROMPT_TARGET = DEFAULT_CONTENT_TYPE.id142006137();
  public static final PromptType DEFAULT_PROMPT_TYPE = PromptType.SIMPLE;

  @SerializedName("modelName")
  private String mModelName = "";
  @SerializedName("contentType")
  private AiContentType mContentType = DEFAULT_CONTENT_TYPE;
  @SerializedName("prompt")
  private String mPrompt = "";
  @SerializedName("promptTarget")
  private AiPromptTarget mAiPromptTarget = DEFAULT_PROMPT_TARGET;
  @SerializedName("promptType")
  private PromptType mPromptType = DEFAULT_PROMPT_TYPE;
  @SerializedName("segment")
  private int mSegment = 1;
  @SerializedName("modelParameters")
  protected ArrayList<AiModelParameter> mModelParameters = new ArrayList<>();
  /**
   * Transient, so Java serialization skips it and Gson skips it by default; readFields and
   * writeFields carry it explicitly as a boolean plus a message.
   */
  private transient id284993349 validationResult;

  protected AbstractAiInfo(int id, String name, String modelName,
      AiContentType contentType, AiPromptTarget promptTarget,
      PromptType promptType, int segment) {

    // The stored version is always CURRENT_VERSION. The prompt always starts as "", whatever the
    // id argument says.
    super(CURRENT_VERSION, name, "");
    // mModelParameters keeps its empty initial list and validationResult stays null, so
    // id247932021 yields its fallback until setValidationResult is called.
    this.mModelName = modelName;
    this.mContentType = contentType;
    this.mPrompt = "";
    this.mAiPromptTarget = promptTarget;
    this.mPromptType = promptType;
    this.mSegment = segment;
  }

  protected AbstractAiInfo(AbstractAiInfo<T> info) {
    super(info);

    this.mModelName = info.mModelName;
    this.mContentType = info.mContentType;
    this.mPrompt = info.mPrompt;
    this.mAiPromptTarget = info.mAiPromptTarget;
    this.mPromptType = info.mPromptType;
    // Wraps the source's result, or its fallback when that is null, in a new object.
    this.validationResult = new id284993349(info.id247932021());
    this.mSegment = info.mSegment;
    // A new list holding the same parameter objects: adding or removing on one preset leaves the
    // other alone, but the elements are shared.
    this.mModelParameters = new ArrayList<>(info.mModelParameters);
  }

  @Override
  public final String id1986286646() {
    return mModelName;
  }

  @Override
  public final void id1986286646(String modelName) {
    this.mModelName = modelName;
  }

  @Override
  public final AiContentType id142006137() {
    return mContentType;
  }

  @Override
  public final void id1986286646(AiContentType contentType) {
    this.mContentType = contentType;
  }

  @Override
  public final String id185793919() {
    return mPrompt;
  }

  @Override
  public final void id142006137(String prompt) {
    this.mPrompt = prompt;
  }

  @Override
  public final AiPromptTarget id406866189() {
    return mAiPromptTarget;
  }

  @Override
  public final void id1986286646(AiPromptTarget promptTarget) {
    this.mAiPromptTarget = promptTarget;
  }

  @Override
  public final PromptType id() {
    return mPromptType;
  }

  @Override
  public final void id1986286646(PromptType promptType) {
    mPromptType = promptType;
  }

  @Override
  public final int id234677204() {
    return mSegment;
  }

  @Override
  public final void id1986286646(int segment) {
    mSegment = segment;
  }

  @Override
  public final List<AiModelParameter> id1434253325() {
    // Returns the live list, so edits by callers change this preset; the setter below copies
    // instead.
    return mModelParameters;
  }

  @Override
  public final void id1986286646(List<AiModelParameter> modelParameters) {
    mModelParameters = new ArrayList<>(modelParameters);
  }

  @Override
  public final id284993349 id247932021() {
    // A result that was never set is replaced by the fallback from id284993349.id142006137(),
    // which equals, hashCode and writeFields all see.
    if (this.validationResult != null) {
      return this.validationResult;
    } else {
      return id284993349.id142006137();
    }
  }

  public final void setValidationResult(id284993349 result) {
    validationResult = result;
  }

  @Override
  public String toString() {
    return new uk.co.mivotor.utils.R.id406866189("AbstractAiPreset", this).id1986286646(super.toString()).id1986286646("modelName", mModelName).id1986286646("contentType", mContentType).id1986286646("prompt", mPrompt).id1986286646("promptTarget", mAiPromptTarget).id1986286646("promptType", mPromptType).id1986286646("isValid", id247932021()).id1986286646("segment", mSegment).id1986286646("modelParameters", mModelParameters).toString();
  }

  @Override
  public boolean equals(Object o) {

    if (this == o) {
      return (true);
    }
    // Uses instanceof rather than getClass, so at this check presets of different subclasses pass
    // through to the field comparison.
    if (!(o instanceof AbstractAiInfo)) {
      return (false);
    }
    AbstractAiInfo<?> that = (AbstractAiInfo) o;
    return (super.equals(o) &&
        Objects.equals(mModelName, that.mModelName) &&
        Objects.equals(mContentType, that.mContentType) &&
        Objects.equals(mPrompt, that.mPrompt) &&
        Objects.equals(mAiPromptTarget, that.mAiPromptTarget) &&
        Objects.equals(mPromptType, that.mPromptType) &&
        Objects.equals(id247932021(), that.id247932021()) &&
        (mSegment == that.mSegment) &&
        Objects.equals(mModelParameters, that.mModelParameters));
  }

  @Override
  public boolean id1986286646(AiInfo info) {

    // Same field checks as equals minus super.equals and the validation result, so presets with
    // identical settings match here even if their inherited state or validity differs.
    if (this == info) {
      return (true);
    }
    if (!(info instanceof AbstractAiInfo)) {
      return (false);
    }
    AbstractAiInfo that = (AbstractAiInfo) info;
    return (Objects.equals(mModelName, that.mModelName) &&
        Objects.equals(mContentType, that.mContentType) &&
        Objects.equals(mPrompt, that.mPrompt) &&
        Objects.equals(mAiPromptTarget, that.mAiPromptTarget) &&
        Objects.equals(mPromptType, that.mPromptType) &&
        (mSegment == that.mSegment) &&
        Objects.equals(mModelParameters, that.mModelParameters));
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).append(mModelName).append(mContentType).append(mPrompt).append(mAiPromptTarget).append(mPromptType).append(mSegment).append(mModelParameters).append(id247932021()).toHashCode();
  }

  protected final void readFields(ObjectInputStream in)
    throws IOException, ClassNotFoundException {

    long version = in.readLong();
    // Version 1 lacks prompt type, segment and model parameters, so those get defaults, and the
    // stored target is replaced for IMAGE and PDF content.
    if (version == 1) {
      this.mName = in.readUTF();
      this.mModelName = in.readUTF();
      this.mContentType = (AiContentType) in.readObject();
      this.mPrompt = in.readUTF();
      // Read even when the switch ignores it, so the validation fields that follow stay aligned in
      // the stream.
      String target = in.readUTF();
      switch (this.mContentType) {
        case IMAGE:
          this.mAiPromptTarget = AiContentType.IMAGE.id142006137();
          break;
        case PDF:
          this.mAiPromptTarget = AiContentType.PDF.id142006137();
          break;
        default:
          this.mAiPromptTarget = id1434253325.id1986286646(target);
      }
      this.mPromptType = DEFAULT_PROMPT_TYPE;
      this.mSegment = 1;
      this.mModelParameters = new ArrayList<>();
      this.validationResult = readValidationResult(in);
    } else if (version == 2) {
      this.mName = in.readUTF();
      this.mModelName = in.readUTF();
      this.mContentType = (AiContentType) in.readObject();
      this.mPrompt = in.readUTF();
      this.mAiPromptTarget = id1434253325.id1986286646(in.readUTF());
      // An unknown name makes valueOf throw IllegalArgumentException, which aborts the read.
      this.mPromptType = PromptType.valueOf(in.readUTF());
      this.mSegment = in.readInt();
      // Each element is cast to AiModelParameter as it is read, and the results are copied into a
      // fresh ArrayList.
      this.mModelParameters = new ArrayList<>(uk.co.mivotor.utils.N.id406866189.id1986286646(in, (stream) -> (AiModelParameter) stream.readObject()));
      this.validationResult = readValidationResult(in);
    } else {
      throw new IllegalArgumentException("Unsupported version " + version);
    }
  }

  protected final void writeFields(ObjectOutputStream out) throws IOException {
    // The order here must match the version 2 branch of readFields exactly: name, model, content
    // type, prompt, target, prompt type, segment, parameters, then the validity flag and message.
    out.writeLong(CURRENT_VERSION);
    out.writeUTF(this.mName);
    out.writeUTF(this.mModelName);
    out.writeObject(this.mContentType);
    out.writeUTF(this.mPrompt);
    // The target is stored as the text from id185793919 and rebuilt by id1434253325.id1986286646,
    // so those two must round-trip.
    out.writeUTF(this.mAiPromptTarget.id185793919());
    out.writeUTF(this.mPromptType.name());
    out.writeInt(this.mSegment);
    uk.co.mivotor.utils.N.id406866189.id1986286646(this.mModelParameters, out, (p, stream) -> stream.writeObject(p));
    // Uses the getter, so a missing result is written as the fallback and comes back as a concrete
    // result on read.
    out.writeBoolean(this.id247932021().id185793919());
    out.writeUTF(this.id247932021().id());
  }

  /**
   * Each check throws IOException, which sneakyThrow passes on unwrapped even though this method
   * declares no checked exceptions.
   */
  @Override
  protected final void id499292051() {
    try {
      if (mName == null) {
        throw new IOException("Name cannot be null");
      }
      if (mModelName == null) {
        throw new IOException("Model name cannot be null");
      }
      if (mPrompt == null) {
        throw new IOException("Prompt cannot be null");
      }
      if (mContentType == null) {
        throw new IOException("Content type cannot be null");
      }
      if (mAiPromptTarget == null) {
        throw new IOException("Prompt target cannot be null");
      }
      // Mirrors the version-1 branch of readFields for presets whose inherited mVersion is 1; for
      // content other than IMAGE and PDF the existing target is kept.
      if (this.mVersion == 1) {
        this.mPromptType = DEFAULT_PROMPT_TYPE;
        if (this.mContentType == AiContentType.IMAGE) {
          this.mAiPromptTarget = AiContentType.IMAGE.id142006137();
        } else if (this.mContentType == AiContentType.PDF) {
          this.mAiPromptTarget = AiContentType.PDF.id142006137();
        }
        this.mSegment = 1;
        this.mModelParameters = new ArrayList<>();
      }
      // Runs last, so subclass checks see the upgraded fields.
      validateSpecific();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  protected abstract void validateSpecific() throws IOException;

  private static id284993349 readValidationResult(ObjectInputStream in) throws IOException {
    boolean success = in.readBoolean();
    // The message is read even on success so later reads stay aligned; a successful result
    // discards it.
    String message = in.readUTF();
    if (success) {
      return id284993349.id1986286646();
    } else {
      return (id284993349.id142006137(message));
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    // Generic casts are erased, so this cast is not checked at run time and the original exception
    // reaches the caller as it is.
    throw (E) thrown;
  }
}
