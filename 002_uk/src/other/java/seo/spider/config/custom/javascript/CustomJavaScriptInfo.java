/*
 * Holds one custom JavaScript snippet preset: its type, script text, action timeout, content types
 * and a transient status, on top of the name and version fields of AbstractPreset. Java
 * serialization goes through writeObject and readObject, which write and read a hand-ordered field
 * stream tagged with CURRENT_VERSION. id1986286646 upgrades older JSON to that version, b_ returns
 * a copy with the script escaped, and id499292051 reverses that escaping. equals and hashCode
 * cover every field including name and status, while hasSameScript compares only type and script.
 */
package seo.spider.config.custom.javascript;

import com.google.gson.Gson;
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

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;
import uk.co.mivotor.utils.R.id406866189;
import uk.co.mivotor.utils.utils.id284993349;

/**
 * Stores config information for a custom JavaScript snippet
 *
 *
 */
public class CustomJavaScriptInfo extends AbstractPreset
{
	private static final long serialVersionUID = 1L;

	private static long CURRENT_VERSION = 3;

	private static CustomJavaScriptType DEFAULT_TYPE = CustomJavaScriptType.EXTRACTION;
	private static int DEFAULT_ACTION_TIMEOUT_SECS = 1;
	private static String DEFAULT_CONTENT_TYPES = uk.co.mivotor.utils.f.id1986286646.HTML.id1986286646();

	@SerializedName("type")
	private CustomJavaScriptType mType;

	@SerializedName("javascript")
	private String mJavaScript;

	/**
	 * Being transient, status is skipped by default serialization and by Gson; writeObject and
	 * readObject carry it by hand as a flag plus text.
	 */
	private transient id284993349 status = id284993349.id1986286646();

	@SerializedName("actionTimeoutSecs")
	private int mActionTimeoutSecs;

	@SerializedName("contentTypes")
	private String mContentTypes;

	/**
	 * Creates a default blank CustomJavaScriptInfo
	 */
	public CustomJavaScriptInfo()
	{
		// Unlike the five-argument constructor, an empty script here leaves status at its initial
		// value rather than the custom.error.empty one.
		super((int) CURRENT_VERSION, uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.presets.placeholder_name"), "");
		mType = DEFAULT_TYPE;
		mJavaScript = "";
		mActionTimeoutSecs = DEFAULT_ACTION_TIMEOUT_SECS;
		mContentTypes = DEFAULT_CONTENT_TYPES;
	}

	/**
	 * Creates a CustomJavaScriptInfo with the provided values
	 *
	 * @param name  The name of the preset
	 * @param type The type for the preset
	 * @param js The JavaScript for the preset
	 * @param actionTimeoutSecs
	 * @param contentTypes
	 */
	public CustomJavaScriptInfo(String name, CustomJavaScriptType type, String js, int actionTimeoutSecs, String contentTypes)
	{
		super((int) CURRENT_VERSION, name, "");
		mType = type;
		mJavaScript = js;
		mActionTimeoutSecs = actionTimeoutSecs;
		mContentTypes = contentTypes;

		// An empty script, as CustomJavaScriptInfo(int) always passes, sets status to id142006137
		// built from the custom.error.empty key; js must not be null.
		if (mJavaScript.isEmpty())
		{
			status = id284993349.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("custom.error.empty"));
		}
	}

	/**
	 * Creates a CustomJavaScriptInfo with the default values
	 *
	 * @param i  For uniqueness
	 */
	public CustomJavaScriptInfo(int i)
	{
		this(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.javascript", i), DEFAULT_TYPE, "", DEFAULT_ACTION_TIMEOUT_SECS, DEFAULT_CONTENT_TYPES);
	}

	/**
	 * Creates a CustomJavaScriptInfo with the provided values
	 *
	 * @param configInfo  The existing CustomJavaScriptInfo to copy values from.
	 */
	public CustomJavaScriptInfo(CustomJavaScriptInfo configInfo)
	{
		super(configInfo);

		mType = configInfo.mType;
		mJavaScript = configInfo.mJavaScript;
		// The copy gets its own status instance built from the source's, so the two objects never
		// hold the same one.
		status = new id284993349(configInfo.status);
		mActionTimeoutSecs = configInfo.mActionTimeoutSecs;
		mContentTypes = configInfo.mContentTypes;
	}

	public final CustomJavaScriptType getType()
	{
		return mType;
	}

	public void setType(CustomJavaScriptType type)
	{
		mType = type;
	}

	public final String getJavaScript()
	{
		return mJavaScript;
	}

	public final void setJavaScript(String js)
	{
		mJavaScript = js;
	}

	public final int getActionTimeoutSecs()
	{
		return mActionTimeoutSecs;
	}

	public final void setActionTimeoutSecs(int secs)
	{
		mActionTimeoutSecs = secs;
	}

	public String getContentTypes()
	{
		return mContentTypes;
	}

	public void setContentTypes(String contentTypes)
	{
		// Stored lower-cased and trimmed, e.g. " Text/HTML " becomes "text/html", while the
		// constructors keep their argument as given.
		mContentTypes = contentTypes.toLowerCase().trim();
	}

	public final id284993349 getStatus()
	{
		return status;
	}

	public final void setStatus(id284993349 s)
	{
		status = s;
	}

	/**
	 * Is the same type and JavaScript
	 *
	 * @return true if the given CustomJavaScriptInfo object has the same type and JavaScript as this one
	 */
	public final boolean hasSameScript(CustomJavaScriptInfo config)
	{
		// Ignores name, status, timeout and content types; a null argument fails the instanceof
		// test and returns false.
		if (this == config)
		{
			return true;
		}

		if (!(config instanceof CustomJavaScriptInfo))
		{
			return false;
		}

		return mType == config.mType &&
			Objects.equals(mJavaScript, config.mJavaScript);
	}

	/**
	 * Will only return true if everything is equal (including name)
	 */
	@Override
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}

		if (!(object instanceof CustomJavaScriptInfo))
		{
			return false;
		}

		CustomJavaScriptInfo config = (CustomJavaScriptInfo) object;
		// Must stay in step with hashCode, which appends these same six values.
		return mType == config.mType &&
			Objects.equals(p_(), config.p_()) &&
			Objects.equals(mJavaScript, config.mJavaScript) &&
			Objects.equals(status, config.status) &&
			mActionTimeoutSecs == config.mActionTimeoutSecs &&
			getContentTypes().equals(config.getContentTypes());
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).
			append(mType).
			append(p_()).
			append(mJavaScript).
			append(status).
			append(mActionTimeoutSecs).
			append(getContentTypes()).
			toHashCode();
	}

	@Override
	public String toString()
	{
		// Only the first line of the script is shown; an empty script has no lines, so orElse
		// supplies "".
		return new id406866189("CustomJavaScriptInfo", this).
			id1986286646("type", mType).
			id1986286646("name", p_()).
			id1986286646("javaScript", mJavaScript.lines().findFirst().orElse("")).
			id1986286646("actionTimeoutSecs", mActionTimeoutSecs).
			id1986286646("isValid", status).
			id1986286646("contentTypes", getContentTypes()).
			toString();
	}

	@Override
	@SneakyThrows
	protected final void id499292051()
	{
		// @SneakyThrows lets this checked IOException escape undeclared, e.g. version 4 fails here
		// while 3 passes.
		if (mVersion > CURRENT_VERSION)
		{
			throw new IOException("Version " + mVersion + " greater than " + CURRENT_VERSION);
		}

		// Reverses the escapeEcmaScript applied in b_, e.g. a backslash followed by n turns back
		// into a newline.
		mJavaScript = StringEscapeUtils.unescapeEcmaScript(mJavaScript);
	}

	@Override
	@SneakyThrows
	protected final String id1986286646(Gson gson, String json)
	{
		String jsonAdj = json;

		// read the version from the object, or from the first array element that has one
		int version = -1;
		// Only a top-level object or an array of objects is searched; in an array the first
		// element holding a version key wins, and any other JSON leaves version at -1.
		JsonElement jsonElement = JsonParser.parseString(jsonAdj);
		if (jsonElement.isJsonObject())
		{
			JsonObject asJsonObject = jsonElement.getAsJsonObject();
			if (asJsonObject.has("version"))
			{
				version = asJsonObject.get("version").getAsInt();
			}
		}
		else if (jsonElement.isJsonArray())
		{
			for (JsonElement element : jsonElement.getAsJsonArray())
			{
				if (element.isJsonObject())
				{
					JsonObject asJsonObject = element.getAsJsonObject();
					if (asJsonObject.has("version"))
					{
						version = asJsonObject.get("version").getAsInt();
						break;
					}
				}
			}
		}

		if (version == -1)
		{
			throw new IOException("Failed to read version from Json: " + jsonAdj);
		}

		// Versions 0 to 2 are read as a CustomJavaScriptDocument, a version plus a snippets list;
		// version 3 skips both branches and the input is returned unchanged.
		if (version >= 0 && version < CURRENT_VERSION)
		{
			CustomJavaScriptDocument document = gson.fromJson(json, CustomJavaScriptDocument.class);
			if (document == null || document.snippets == null)
			{
				throw new IOException("Unsupported json: " + json);
			}

			for (CustomJavaScriptInfo snippet : document.snippets)
			{
				// Each snippet is restamped before the list is written back as a bare JSON array,
				// so {"version":2,"snippets":[a,b]} becomes [a,b] with mVersion 3 on each and no
				// outer version field.
				snippet.mVersion = (int) CURRENT_VERSION;
			}

			// saves any previous versions as the current version
			jsonAdj = gson.toJson(document.snippets);
		}
		else if (version > CURRENT_VERSION)
		{
			throw new IOException("Unsupported version in json: " + json);
		}

		return jsonAdj;
	}

	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		long version = stream.readLong();

		String name = stream.readUTF();
		// The type is stored by ordinal, so an out-of-range value throws
		// ArrayIndexOutOfBoundsException.
		CustomJavaScriptType type = CustomJavaScriptType.values()[stream.readInt()];

		String javaScript = "";
		// Version 1 streams hold the script as a UTF string; versions 2 and 3 hold a serialized
		// String, which is free of writeUTF's 65535-byte encoded limit; any other version leaves
		// the script empty.
		if (version == 1)
		{
			javaScript = stream.readUTF();
		}
		else if (version == 2)
		{
			javaScript = (String) stream.readObject();
		}
		else if (version == 3)
		{
			javaScript = (String) stream.readObject();
		}

		// These reads must match writeObject's write order exactly, or every later field is
		// misread.
		boolean isValid = stream.readBoolean();
		String invalidText = stream.readUTF();
		int actionTimeoutSecs = stream.readInt();
		String contentTypes = stream.readUTF();

		id284993349 status = isValid ? id284993349.id1986286646() : id284993349.id142006137(invalidText);

		mName = name;
		mType = type;
		mJavaScript = javaScript;
		this.status = status;
		mActionTimeoutSecs = actionTimeoutSecs;
		mContentTypes = contentTypes;
	}

	private void writeObject(ObjectOutputStream stream) throws IOException
	{
		// Always writes the current version, so an object read from a version 1 stream is written
		// back in the version 3 layout.
		stream.writeLong(CURRENT_VERSION);
		stream.writeUTF(p_());
		stream.writeInt(mType.ordinal());
		stream.writeObject(mJavaScript);
		stream.writeBoolean(status.id185793919());
		stream.writeUTF(status.id());
		stream.writeInt(mActionTimeoutSecs);
		stream.writeUTF(getContentTypes());
	}

	@Override
	protected AbstractPreset b_()
	{
		// Only the copy's script is escaped, so this object keeps its unescaped text; id499292051
		// undoes the escaping when read in.
		CustomJavaScriptInfo copy = new CustomJavaScriptInfo(this);

		// escape, but it's unescaped at read in
		copy.mJavaScript = StringEscapeUtils.escapeEcmaScript(copy.mJavaScript);

		return copy;
	}
}
