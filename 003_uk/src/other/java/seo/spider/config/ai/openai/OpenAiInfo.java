/*
 * Describes one OpenAI preset: the shared AI settings kept by AbstractAiInfo plus a model category
 * that picks which kind of OpenAI model it targets. Requests go through the OpenAI provider from
 * AiProviders, which builds a request from this object. Equality, hashing, matching and toString
 * each extend the base class result with the category. For Java serialization the base fields are
 * written first and the category last, and readObject must read them back in that same order.
 */
package seo.spider.config.ai.openai;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelCategory;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.AiRequestBuilder;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public class OpenAiInfo extends AbstractAiInfo
{
    private static final long serialVersionUID = 1L;

    /**
     * Sort priority handed to the base class, the same for every OpenAI preset.
     */
    private static int sortPriority = 2;
    private static final OpenAiModelCategory defaultCategory = OpenAiModelCategory.CHAT_GPT;
    /**
     * Taken from CHAT_GPT, so a new preset starts with the chat category and that category's
     * default model together.
     */
    private static final String defaultModelName = defaultCategory.getDefaultModelName();

    @SerializedName(value = "modelCategory") private OpenAiModelCategory mModelCategory = defaultCategory;

    public OpenAiInfo()
    {
        super(sortPriority, Messages.get("configuration.ai.presets.placeholder.name"), defaultModelName, AppContext, defaultIcon, defaultTimeoutSecs, 1);
        mModelCategory = defaultCategory;
    }

    public OpenAiInfo(int index)
    {
        // Names the preset after the provider API with the index appended, so index 2 gives the
        // API name followed by ": 2".
        super(sortPriority, API.API_OPENAI.getName() + ": " + index, defaultModelName, AppContext, defaultIcon, defaultTimeoutSecs, 1);
        mModelCategory = defaultCategory;
    }

    /**
     * Base fields are copied by the base copy constructor; the category is an enum constant, so
     * sharing it between copies is enough.
     */
    public OpenAiInfo(final OpenAiInfo info)
    {
        super(info);
        mModelCategory = info.mModelCategory;
    }

    @Override public final AiProvider<OpenAiInfo> getFactory()
    {
        return AiProviders.getOpenAi();
    }

    @Override public final AiRequestBuilder<OpenAiInfo> getBuilder()
    {
        return AiProviders.getOpenAi().getRequestBuilder(this);
    }

    /**
     * Returns the same field as getModelCategory, typed as the provider-neutral AiModelCategory
     * interface.
     */
    @Override public final AiModelCategory getCategory()
    {
        return mModelCategory;
    }

    public final OpenAiModelCategory getModelCategory()
    {
        return mModelCategory;
    }

    public final void setModelCategory(OpenAiModelCategory category)
    {
        mModelCategory = category;
    }

    @Override public final boolean matchesInfo(final AiInfo info)
    {
        if (this == info)
        {
            return true;
        }
        // A null argument also fails this check, so the cast below never sees null.
        if (!(info instanceof OpenAiInfo))
        {
            return false;
        }
        OpenAiInfo that = (OpenAiInfo) info;
        return super.matchesInfo(that) && Objects.equals(this.mModelCategory, that.mModelCategory);
    }

    @Override public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof OpenAiInfo))
        {
            return false;
        }
        OpenAiInfo that = (OpenAiInfo) o;
        return super.equals(that) && Objects.equals(this.mModelCategory, that.mModelCategory);
    }

    @Override public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mModelCategory)
                .toHashCode();
    }

    /**
     * Rejects a preset whose category is null, for example after setModelCategory(null), by
     * throwing IOException.
     */
    @Override protected final void validate() throws IOException
    {
        if (mModelCategory == null)
        {
            throw new IOException("Model category cannot be null");
        }
    }

    @Override public String toString()
    {
        return new StyledToStringBuilder("OpenAiInfo", this)
                .appendSuper(super.toString())
                .appendField("modelCategory", mModelCategory)
                .toString();
    }

    private void readObject(final ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        // Base fields must be read first to mirror writeObject; swapping the order would read the
        // category from the wrong position in the stream.
        super.readBaseFields(ois);
        mModelCategory = (OpenAiModelCategory) ois.readObject();
    }

    private void writeObject(final ObjectOutputStream oos) throws IOException
    {
        super.writeBaseFields(oos);
        oos.writeObject(mModelCategory);
    }

    @Override public final AbstractAiInfo copy()
    {
        return new OpenAiInfo(this);
    }
}
