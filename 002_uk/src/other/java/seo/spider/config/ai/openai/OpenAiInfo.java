/*
 * Holds one OpenAI preset's settings on top of AbstractAiInfo, adding only the model category. The
 * category supplies the default model name and takes part in copying, equality, hashing, string
 * output and serialization. New instances start at CHAT_GPT, copies use the copy constructor, and
 * both provider methods start from id896187477.id1986286646().
 */
package seo.spider.config.ai.openai;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.id185793919;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ai.id1434253325;
import uk.co.mivotor.seospider.api.ai.id1491090013;
import uk.co.mivotor.seospider.api.ai.id896187477;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.R.id406866189;

public class OpenAiInfo extends AbstractAiInfo {

    private static final long serialVersionUID = 1L;
    private static final int sVersion = 2;

    private static final OpenAiModelCategory sDefaultCategory = OpenAiModelCategory.CHAT_GPT;
    /**
     * Has to follow sDefaultCategory, because static initialisers run top to bottom and an earlier
     * read would hit a null category.
     */
    private static final String sDefaultModelName = sDefaultCategory.id406866189();

    @SerializedName("modelCategory")
    private OpenAiModelCategory mModelCategory = sDefaultCategory;

    public OpenAiInfo() {
        // Starts with the placeholder name and CHAT_GPT's default model name, and the category
        // field keeps its initial value.
        super(sVersion, id1986286646.id1986286646("configuration.ai.presets.placeholder.name"), sDefaultModelName,
                id1986286646_3, id142006137, id185793919, 1);
    }

    public OpenAiInfo(int id) {
        // For id 5 the name becomes the provider label followed by ": 5".
        super(sVersion, API.API_OPENAI.id1986286646() + ": " + id, sDefaultModelName, id1986286646_3, id142006137,
                id185793919, 1);
    }

    public OpenAiInfo(OpenAiInfo other) {
        super(other);

        // Enum constants are singletons, so assigning the reference copies this field fully.
        this.mModelCategory = other.mModelCategory;
    }

    @Override
    public final AbstractAiInfo id2017611188() {
        // Returns a separate object that equals this one, built by the copy constructor.
        return new OpenAiInfo(this);
    }

    @Override
    public final id1491090013<OpenAiInfo> id896187477() {
        return id896187477.id1986286646();
    }

    @Override
    public final id1434253325<OpenAiInfo> id945878610() {
        return id896187477.id1986286646().id1986286646(this);
    }

    public final OpenAiModelCategory id284993349() {
        return mModelCategory;
    }

    public final void id1986286646(OpenAiModelCategory modelCategory) {
        this.mModelCategory = modelCategory;
    }

    @Override
    public final boolean id1986286646(AiInfo other) {
        if (this == other) {
            return true;
        }

        // A null argument fails the instanceof test and returns false.
        if (!(other instanceof OpenAiInfo)) {
            return false;
        }

        OpenAiInfo info = (OpenAiInfo) other;

        // Presets match only when the superclass comparison holds and the categories are the same
        // constant.
        return super.id1986286646(info)
                && Objects.equals(this.mModelCategory, info.mModelCategory);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenAiInfo)) {
            return false;
        }

        OpenAiInfo info = (OpenAiInfo) obj;

        return super.equals(info)
                && Objects.equals(this.mModelCategory, info.mModelCategory);
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields equals checks, so equal presets always share a hash code.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mModelCategory)
                .toHashCode();
    }

    @Override
    protected final void id1491090013() throws IOException {
        // The setter allows null, so a missing category only surfaces here as an IOException.
        if (mModelCategory == null) {
            throw new IOException("Model category cannot be null");
        }
    }

    @Override
    protected final String id1986286646(Gson gson, String content) {
        // Passes the content through untouched and ignores the Gson argument.
        return content;
    }

    @Override
    public String toString() {
        // Puts the superclass string first, then the modelCategory value.
        return new id406866189("OpenAiInfo", this)
                .id1986286646(super.toString())
                .id1986286646("modelCategory", mModelCategory)
                .toString();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The superclass portion precedes the category in the stream, matching writeObject, so
        // both methods must change together.
        super.id1986286646(in);

        // Throws ClassCastException if the stream holds another type at this point.
        this.mModelCategory = (OpenAiModelCategory) in.readObject();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        super.id1986286646(out);

        out.writeObject(mModelCategory);
    }

    @Override
    public final id185793919 id995128248() {
        // Hands back the category typed as the id185793919 interface.
        return mModelCategory;
    }
}
