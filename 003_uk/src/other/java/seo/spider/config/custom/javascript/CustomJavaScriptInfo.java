/*
 * Holds one custom JavaScript snippet preset: its type, script, action timeout, content types and
 * a validation verdict, on top of the name and version kept by AbstractPreset. It is stored three
 * ways: Gson JSON through the SerializedName fields, Java serialization through writeObject and
 * readObject, and older JSON that migrateJson rewrites to the current array form. getSelf hands
 * out a copy whose script is ECMAScript-escaped and onPresetUpdated unescapes it again, so the two
 * must stay paired. isSameSnippet compares only type and script, while equals and hashCode cover
 * every setting including the verdict.
 */
package seo.spider.config.custom.javascript;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.text.StringEscapeUtils;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;
import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.Verdict;

public class CustomJavaScriptInfo extends AbstractPreset
{
    private static final long serialVersionUID = 1L;

    /**
     * Format version passed to the base class and written first by writeObject; readObject and
     * migrateJson both treat 3 as the newest layout.
     */
    private static long currentVersion = 3;
    private static CustomJavaScriptType defaultType = CustomJavaScriptType.EXTRACTION;
    private static int defaultTimeoutSecs = 1;
    private static String defaultContentTypes = ContentType2.HTML.getMimeType();

    @SerializedName(value = "type") private CustomJavaScriptType mType = defaultType;
    @SerializedName(value = "javascript") private String mJavaScript = "";
    @SerializedName(value = "actionTimeoutSecs") private int mActionTimeoutSecs = defaultTimeoutSecs;
    @SerializedName(value = "contentTypes") private String mContentTypes = defaultContentTypes;

    /**
     * Transient, so default Java serialization and Gson both skip it; writeObject stores its
     * passed flag and detail text by hand instead.
     */
    private transient Verdict validation = Verdict.pass();

    public CustomJavaScriptInfo()
    {
        super(currentVersion, Messages.get("js_snippets.presets.placeholder_name"), "");
    }

    public CustomJavaScriptInfo(String name, CustomJavaScriptType type, final String snippet, int actionTimeoutSecs, String contentTypes)
    {
        super(currentVersion, name, "");
        mType = type;
        mJavaScript = snippet;
        mActionTimeoutSecs = actionTimeoutSecs;
        mContentTypes = contentTypes;

        // The snippet must be non-null because isEmpty is called on it; an empty script starts
        // with a failing verdict, so the index constructor below, which passes an empty script,
        // always yields a failing verdict.
        if (mJavaScript.isEmpty())
        {
            validation = Verdict.fail(Messages.get("custom.error.empty"));
        }
    }

    public CustomJavaScriptInfo(int index)
    {
        this(Messages.format("configuration.custom.javascript", index), defaultType, "", defaultTimeoutSecs, defaultContentTypes);
    }

    public CustomJavaScriptInfo(final CustomJavaScriptInfo info)
    {
        super(info);
        mType = info.mType;
        mJavaScript = info.mJavaScript;
        // The verdict is rebuilt through Verdict's copy constructor rather than shared by
        // reference.
        validation = new Verdict(info.validation);
        mActionTimeoutSecs = info.mActionTimeoutSecs;
        mContentTypes = info.mContentTypes;
    }

    public final CustomJavaScriptType getType()
    {
        return mType;
    }

    public void setType(final CustomJavaScriptType type)
    {
        mType = type;
    }

    public final String getJavaScript()
    {
        return mJavaScript;
    }

    public final void setJavaScript(final String snippet)
    {
        mJavaScript = snippet;
    }

    public int getActionTimeoutSecs()
    {
        return mActionTimeoutSecs;
    }

    public final void setActionTimeoutSecs(final int actionTimeoutSecs)
    {
        mActionTimeoutSecs = actionTimeoutSecs;
    }

    public String getContentTypes()
    {
        return mContentTypes;
    }

    public void setContentTypes(final String contentTypes)
    {
        // Normalises the input, so " Text/HTML " is stored as "text/html"; a null argument throws
        // NullPointerException. The constructors store their value unchanged.
        mContentTypes = contentTypes.toLowerCase().trim();
    }

    public final Verdict getValidation()
    {
        return validation;
    }

    public final void setValidation(final Verdict validation)
    {
        this.validation = validation;
    }

    /**
     * Checks if this custom JS snippet is essentially the same a specified JS snippet.
     *
     * @param newCustomSnippet CustomJavaScriptInfo
     */
    public final boolean isSameSnippet(final CustomJavaScriptInfo newCustomSnippet)
    {
        if (this == newCustomSnippet)
        {
            return true;
        }
        if (!(newCustomSnippet instanceof CustomJavaScriptInfo))
        {
            return false;
        }
        // Name, timeout, content types and verdict are ignored, so two presets differing only in
        // name count as the same snippet; a null argument returns false at the instanceof check.
        return mType == newCustomSnippet.mType &&
                Objects.equals(mJavaScript, newCustomSnippet.mJavaScript);
    }

    @Override public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof CustomJavaScriptInfo))
        {
            return false;
        }
        final CustomJavaScriptInfo that = (CustomJavaScriptInfo) o;
        // Unlike isSameSnippet this compares every setting, including the verdict; hashCode below
        // uses the same six values so equal objects hash alike.
        return mType == that.mType &&
                Objects.equals(this.getName(), that.getName()) &&
                Objects.equals(this.mJavaScript, that.mJavaScript) &&
                Objects.equals(this.validation, that.validation) &&
                this.getActionTimeoutSecs() == that.getActionTimeoutSecs() &&
                this.getContentTypes().equals(that.getContentTypes());
    }

    @Override public int hashCode()
    {
        HashCodeBuilder builder = new HashCodeBuilder(17, 37);
        return builder
                .append(mType)
                .append(getName())
                .append(mJavaScript)
                .append(validation)
                .append(getActionTimeoutSecs())
                .append(getContentTypes())
                .toHashCode();
    }

    @Override public String toString()
    {
        StyledToStringBuilder builder = new StyledToStringBuilder("CustomJavaScriptInfo", this);
        // Only the first line of the script is printed, and an empty script prints as an empty
        // string.
        return builder.appendField("type", mType)
                      .appendField("name", getName())
                      .appendField("javaScript", mJavaScript.lines().findFirst().orElse(""))
                      .appendField("actionTimeoutSecs", getActionTimeoutSecs())
                      .appendField("isValid", validation)
                      .appendField("contentTypes", getContentTypes())
                      .toString();
    }

    @SneakyThrows @Override protected final void onPresetUpdated()
    {
        // mVersion comes from AbstractPreset; anything above 3 is rejected, with SneakyThrows
        // letting the checked IOException escape although the method declares none.
        if (mVersion > 3)
        {
            throw new IOException("Version " + mVersion + " greater than 3");
        }
        // Undoes the escaping done in getSelf, so a script held as say \"hi\" becomes say "hi"
        // again.
        mJavaScript = StringEscapeUtils.unescapeEcmaScript(mJavaScript);
    }

    /**
     * Migrates a json string for a CustomJsonSnippets to newer format. If already latest version return unchanged.
     *
     * @param gson Gson
     * @param json input json
     *
     * @return latest version json.
     */
    @SneakyThrows
    public static String migrateJson(final Gson gson, final String json)
    {

        // The version is taken from the top-level object, or for an array from the first object
        // element carrying a version key; with neither, version stays -1 and an IOException is
        // thrown undeclared through SneakyThrows.
        JsonElement element = JsonParser.parseString(json);
        int version = -1;

        if (element.isJsonObject())
        {
            JsonObject object = element.getAsJsonObject();

            if (object.has("version"))
            {
                version = object.get("version").getAsInt();
            }
        }
        else if (element.isJsonArray())
        {
            JsonArray array = element.getAsJsonArray();

            for (JsonElement currentElement:array)
            {
                if (currentElement.isJsonObject())
                {
                    JsonObject object = currentElement.getAsJsonObject();

                    if (object.has("version"))
                    {
                        version = object.get("version").getAsInt();
                        break;
                    }
                }
            }
        }

        if (version == -1)
        {
            throw new IOException("Failed to read version from Json: " + json);

        }

        // Worked example: {"version":2,"snippets":[{...}]} is read as a SnippetsFile, each
        // snippet's mVersion is set to 3 and the result is the bare array [{...}]. Version 3 input
        // is returned as given and anything above 3 is rejected.
        if (version >= 0 && version < 3)
        {
            // Older versions wrap the snippets in an object together with the version
            SnippetsFile snippetsFile = gson.fromJson(json, SnippetsFile.class);

            // A missing or null snippets list means the input is not in the wrapper form, so it is
            // reported as unsupported instead of returning null.
            if (snippetsFile != null && snippetsFile.snippets != null)
            {
                for (CustomJavaScriptInfo snippet : snippetsFile.snippets)
                {
                    snippet.mVersion = 3;
                }
            }
            else
            {
                throw new IOException("Unsupported json: " + json);
            }

            return gson.toJson(snippetsFile.snippets);

        }
        else if (version > 3)
        {
            throw new IOException("Unsupported version in json: " + json);
        }

        return json;
    }

    private void readObject(final ObjectInputStream oos) throws IOException, ClassNotFoundException
    {
        // Fields are read in exactly the order writeObject writes them; the type comes back by
        // ordinal, so reordering CustomJavaScriptType constants would change the type of stored
        // snippets, and an ordinal out of range throws ArrayIndexOutOfBoundsException.
        long version = oos.readLong();
        String name = oos.readUTF();
        CustomJavaScriptType type = CustomJavaScriptType.values()[oos.readInt()];

        // Version 1 wrote the JavaScript with writeUTF, later versions write it as an object
        String javaScript = "";
        // A version other than 1, 2 or 3 reads no script field and leaves the script empty.
        if (version == 1)
        {
            javaScript = oos.readUTF();
        }
        else if (version == 2)
        {
            javaScript = (String) oos.readObject();
        }
        else if (version == 3)
        {
            javaScript = (String) oos.readObject();
        }

        boolean passed = oos.readBoolean();
        String detail = oos.readUTF();
        int actionTimeoutSecs = oos.readInt();
        String contentTypes = oos.readUTF();

        // A failed verdict keeps the stored detail text; a passing one is rebuilt with
        // Verdict.pass() and the detail read from the stream is discarded.
        Verdict valid = (passed) ? Verdict.pass() : Verdict.fail(detail);

        //commit at the end of the deserialisation
        mName = name;
        mType = type;
        mJavaScript = javaScript;
        validation = valid;
        mActionTimeoutSecs = actionTimeoutSecs;
        mContentTypes = contentTypes;
    }

    private void writeObject(final ObjectOutputStream oos) throws IOException
    {
        oos.writeLong(currentVersion); // Save the version, so we know which format data is saved in
        oos.writeUTF(getName());
        oos.writeInt(mType.ordinal());
        // writeObject has no writeUTF limit of 65535 encoded bytes for the script; the name,
        // verdict detail and content types still go through writeUTF, where a longer value throws
        // UTFDataFormatException.
        oos.writeObject(mJavaScript);
        oos.writeBoolean(validation.getPassed());
        oos.writeUTF(validation.getDetail());
        oos.writeInt(getActionTimeoutSecs());
        oos.writeUTF(getContentTypes());
    }

    @Override protected AbstractPreset getSelf()
    {
        // Escaping is applied to a copy so this preset's own script stays unescaped;
        // onPresetUpdated reverses it.
        CustomJavaScriptInfo newJsInfo = new CustomJavaScriptInfo(this);
        newJsInfo.mJavaScript = StringEscapeUtils.escapeEcmaScript(newJsInfo.mJavaScript);
        return newJsInfo;
    }
}
