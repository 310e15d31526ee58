/*
 * Holds one custom JavaScript snippet's settings (type, source, action timeout, content types)
 * plus a validation result, and converts them between forms. Every setter except setValidity
 * reports the edit through a change listener that an owning config attaches. Java serialization
 * goes through writeObject and readObject, which must agree on field order. JSON loading passes
 * old wrapped documents through migrateJson and then runs afterLoad. copy() stores the source
 * EcmaScript-escaped and afterLoad reverses that, so the two calls work as a pair.
 */
package seo.spider.config.custom.javascript;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.Objects;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.json.schema_validators.ValidCustomJavaScriptInfo;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.presets_list.Preset;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Meta information for a custom javascript script.
 */
@ValidCustomJavaScriptInfo
public class CustomJavaScriptInfo extends AbstractPreset
{
	private static final long serialVersionUID = 1L;
	/**
	 * writeObject writes this value first, and it is the highest version afterLoad accepts;
	 * readObject uses the version it reads to choose how to read the script source.
	 */
	private static long CURRENT_VERSION = 3;

	private static SnippetType DEFAULT_TYPE = SnippetType.EXTRACTION;
	private static int DEFAULT_ACTION_TIMEOUT_SECS = 1;

	private static int MIN_ACTION_TIMEOUT_SECS = 1;
	private static int MAX_ACTION_TIMEOUT_SECS = 300;

	/**
	 * A new snippet therefore lists only the HTML MIME type until its content types are edited.
	 */
	private static String DEFAULT_CONTENT_TYPES = ContentType2.HTML.getMimeType();

	private static final String JAVASCRIPT_DESCRIPTION = """
		The body of a plain, non-async function run in the page, so a top-level return is allowed but a top-level await \
		is a SyntaxError. To wait, return a Promise instead, e.g. return new Promise(r => setTimeout(r, 1000)).then(() => seoSpider.data(document.title)); or wrap the code in an async IIFE: return (async () => { ...; return seoSpider.data(x); })(); EXTRACTION \
		snippets await a returned Promise; ACTION snippets do not. An EXTRACTION snippet must return, or resolve to, one \
		of: seoSpider.data(value) records a string, number or array (one value each); seoSpider.error(message) records \
		an error; seoSpider.saveText(text, filePath, append) writes text to a local file; seoSpider.saveUrls(urls, \
		dirPath) downloads URLs under dirPath. seoSpider.loadScript(src) returns a Promise that loads an external script. Anything else, or a thrown error, is recorded as the page's value in \
		place of data.""";

	private static final String TYPE_DESCRIPTION = "EXTRACTION: its result becomes the page's value in a column named after the snippet. ACTION: acts on the page, e.g. clicks or scrolls; it has no column, and its return value and errors are not reported, so seoSpider methods other than loadScript have no effect.";
	private static final String ACTION_TIMEOUT_DESCRIPTION = "ACTION only. Seconds each page waits once its ACTION snippets start, whether or not they finish; the largest value among ACTION snippets applies.";
	private static final String CONTENT_TYPES_DESCRIPTION = "Newline-separated MIME types the snippet runs on, matched case-insensitively and ignoring parameters such as charset. An empty string matches every type, but PDFs never run snippets.";

	@JsonPropertyDescription (TYPE_DESCRIPTION)
	@JsonProperty ("type")
	private SnippetType mType = DEFAULT_TYPE;

	@JsonPropertyDescription (JAVASCRIPT_DESCRIPTION)
	@JsonProperty ("javascript")
	private String mJavaScript = "";

	@Min (1)
	@Max (300)
	@JsonPropertyDescription (ACTION_TIMEOUT_DESCRIPTION)
	@JsonProperty ("actionTimeoutSecs")
	private int mActionTimeoutSecs = DEFAULT_ACTION_TIMEOUT_SECS;

	@JsonPropertyDescription (CONTENT_TYPES_DESCRIPTION)
	@JsonProperty ("contentTypes")
	private String mContentTypes = DEFAULT_CONTENT_TYPES;

	/**
	 * Both fields are transient, so Java serialization skips them and readObject rebuilds them.
	 * The listener stays a no-op until a config attaches one through setChangeListener.
	 */
	private transient ObjectProperty<ValidationResult> validityProperty = new SimpleObjectProperty<>(ValidationResult.valid());
	private transient Action changeListener = () -> {};

	public CustomJavaScriptInfo()
	{
		// Field initializers supply the defaults here. Validity stays valid even though the script
		// is empty, unlike with the five-argument constructor.
		super(3, Messages.translate("js_snippets.presets.placeholder_name"), "");
	}

	@JsonCreator (mode = JsonCreator.Mode.DISABLED)
	public CustomJavaScriptInfo(String name, SnippetType type, String javascript, int actionTimeoutSecs, String contentTypes)
	{
		super(3, name, "");
		mType = type;
		mJavaScript = javascript;
		mActionTimeoutSecs = actionTimeoutSecs;
		mContentTypes = contentTypes;

		// An empty script is marked invalid at once. javascript must not be null, since isEmpty is
		// called on it.
		if (mJavaScript.isEmpty())
		{
			setValidity(ValidationResult.invalid(Messages.translate("custom.error.empty")));
		}
	}

	public CustomJavaScriptInfo(int index)
	{
		this(Messages.translate("configuration.custom.javascript", index), DEFAULT_TYPE, "", DEFAULT_ACTION_TIMEOUT_SECS, DEFAULT_CONTENT_TYPES);
	}

	public CustomJavaScriptInfo(CustomJavaScriptInfo copy)
	{
		super(copy);
		mType = copy.mType;
		mJavaScript = copy.mJavaScript;
		// The copy gets a new property wrapping a new ValidationResult, so setting validity on the
		// copy leaves the source untouched. The change listener is not copied and stays a no-op.
		validityProperty = new SimpleObjectProperty<>(new ValidationResult(copy.validityProperty.get()));
		mActionTimeoutSecs = copy.mActionTimeoutSecs;
		mContentTypes = copy.mContentTypes;
	}

	public final void setChangeListener(Action changeListener)
	{
		this.changeListener = changeListener;
	}

	public final SnippetType getType()
	{
		return mType;
	}

	public void setType(SnippetType type)
	{
		mType = type;
		notifyChanged();
	}

	public final String getJavaScript()
	{
		return mJavaScript;
	}

	/**
	 * Sets the JavaScript.
	 * <p>
	 * Fires a changed event so that listeners (such as the spider configuration)
	 * are notified.
	 *
	 * @param javascript the JavaScript source
	 */
	public final void setJavaScript(String javascript)
	{
		mJavaScript = javascript;
		notifyChanged();
	}

	public final int getActionTimeoutSecs()
	{
		return mActionTimeoutSecs;
	}

	public final void setActionTimeoutSecs(int actionTimeoutSecs)
	{
		mActionTimeoutSecs = actionTimeoutSecs;
		notifyChanged();
	}

	public String getContentTypes()
	{
		return mContentTypes;
	}

	/**
	 * Example: " Text/HTML " is stored as "text/html". A null argument throws
	 * NullPointerException. The constructors store their contentTypes argument as given, without
	 * this normalising.
	 */
	public void setContentTypes(String contentTypes)
	{
		// Stored lower case and trimmed.
		mContentTypes = contentTypes.toLowerCase(Locale.ROOT).trim();
		notifyChanged();
	}

	public final ValidationResult getValidity()
	{
		return validityProperty.get();
	}

	public void setValidity(ValidationResult validity)
	{
		// Unlike the other setters, this fires no change notification.
		validityProperty.set(validity);
	}

	public final ReadOnlyObjectProperty<ValidationResult> validityProperty()
	{
		return validityProperty;
	}

	/**
	 * This is looser than equals, because label, timeout, content types and validity are ignored.
	 * Two snippets with the same type and source but different names count as the same script, and
	 * SpiderCustomJavaScriptConfig.sameSnippets relies on this.
	 */
	public boolean isSameScript(Object other)
	{
		boolean result = false;

		if (this == other)
		{
			result = true;
		}
		else if (other instanceof CustomJavaScriptInfo otherInfo)
		{
			// Compares only the type and the script source.
			result = mType == otherInfo.mType && Objects.equals(mJavaScript, otherInfo.mJavaScript);
		}

		return result;
	}

	@Override
	public boolean equals(Object other)
	{
		boolean result = false;

		if (this == other)
		{
			result = true;
		}
		else if (other instanceof CustomJavaScriptInfo otherPreset)
		{
			// This covers the same six values as hashCode, so the two stay consistent. Validity
			// takes part, so an otherwise identical snippet that is marked invalid is not equal.
			result = mType == otherPreset.mType
					&& Objects.equals(getLabel(), otherPreset.getLabel())
					&& Objects.equals(mJavaScript, otherPreset.mJavaScript)
					&& Objects.equals(getValidity(), otherPreset.getValidity())
					&& mActionTimeoutSecs == otherPreset.mActionTimeoutSecs
					&& getContentTypes().equals(otherPreset.getContentTypes());
		}

		return result;
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(mType)
				.append(getLabel())
				.append(mJavaScript)
				.append(getValidity())
				.append(mActionTimeoutSecs)
				.append(getContentTypes())
				.toHashCode();
	}

	@Override
	public String toString()
	{
		// Only the first line of the script is shown, and an empty script shows as an empty
		// string.
		return new PrefixedToStringBuilder("CustomJavaScriptInfo", this).
				append("type", mType).
				append("name", getLabel()).
				append("javaScript", mJavaScript.lines().findFirst().orElse("")).
				append("actionTimeoutSecs", mActionTimeoutSecs).
				append("isValid", getValidity()).
				append("contentTypes", getContentTypes()).
				toString();
	}

	@Override
	public final void afterLoad()
	{
		try
		{
			// A version newer than this code knows throws IOException, which rethrowUnchecked
			// passes on unchecked so afterLoad need not declare it.
			if (mVersion > CURRENT_VERSION)
				throw new IOException("Version %d greater than %d".formatted(mVersion, CURRENT_VERSION));

			// Reverses the EcmaScript escaping applied by copy().
			mJavaScript = StringEscapeUtils.unescapeEcmaScript(mJavaScript);
		}
		catch (Throwable th)
		{
			throw rethrowUnchecked(th);
		}
	}

	/**
	 * Converts a JSON object of the form {@code { "snippets": [...] }} into a
	 * plain snippet array, setting each snippet's version to the current one.
	 * Any other JSON is returned unchanged.
	 *
	 * @param json the JSON to convert
	 * @param mapper the JSON mapper
	 * @return the converted JSON
	 */
	public static String migrateJson(String json, ObjectMapper mapper)
	{
		try
		{
			final String out;
			// The JSON is parsed twice: first as a tree to test for an object, then into
			// SnippetsDocument. Example: {"snippets":[{...}]} becomes [{...}], while a top-level
			// array comes back as the same string.
			if (mapper.readTree(json).isObject())
			{
				final SnippetsDocument document = mapper.readValue(json, SnippetsDocument.class);

				// An object with no snippets key, or with snippets set to null, is rejected here.
				if (document.snippets == null)
				{
					throw new IOException("Unsupported json: " + json);
				}
				for (CustomJavaScriptInfo snippet : document.snippets)
				{
					// 3 equals CURRENT_VERSION, the highest version afterLoad accepts.
					snippet.mVersion = 3;
				}
				out = mapper.writeValueAsString(document.snippets);
			}
			else
			{
				out = json;
			}

			return out;
		}
		catch (Throwable th)
		{
			// Parse failures and the IOException above leave as unchecked throws of their own
			// exception type.
			throw rethrowUnchecked(th);
		}
	}

	private void notifyChanged()
	{
		// Every setter except setValidity runs this.
		changeListener.call();
	}

	/**
	 * Reads fields in exactly the order writeObject writes them: version, name, type ordinal,
	 * script, validity flag, validity message, timeout, content types.
	 */
	private void readObject(ObjectInputStream in)
	{
		long version;
		String name;
		SnippetType type;
		String javaScript;
		boolean isValid;
		String validityMessage;
		int actionTimeoutSecs;
		String contentTypes;

		try
		{
			version = in.readLong();
			name = in.readUTF();

			// The type is stored by ordinal, so reordering the SnippetType constants changes the
			// meaning of saved data. An out-of-range ordinal throws
			// ArrayIndexOutOfBoundsException.
			type = SnippetType.values()[in.readInt()];

			// Version 1 stored the script with writeUTF. Versions 2 and 3 use writeObject, which
			// avoids writeUTF's limit of 65535 encoded bytes. Any other version gets an empty
			// script without reading one.
			if (version == 1)
			{
				javaScript = in.readUTF();
			}
			else if (version == 2 || version == 3)
			{
				javaScript = (String)in.readObject();
			}
			else
			{
				javaScript = "";
			}

			isValid = in.readBoolean();
			validityMessage = in.readUTF();
			actionTimeoutSecs = in.readInt();
			contentTypes = in.readUTF();

			ValidationResult validity = isValid ? ValidationResult.valid() : ValidationResult.invalid(validityMessage);

			// Fields are assigned only after every read has succeeded, so a failed read assigns
			// none of them.
			mName = name;
			mType = type;
			mJavaScript = javaScript;
			// The transient fields are rebuilt here because deserializing a Serializable class
			// does not run its field initializers.
			validityProperty = new SimpleObjectProperty<>(validity);
			changeListener = () -> {};
			mActionTimeoutSecs = actionTimeoutSecs;
			mContentTypes = contentTypes;
		}
		catch (Throwable th)
		{
			throw rethrowUnchecked(th);
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// This always writes CURRENT_VERSION rather than mVersion, so readObject reads the script
		// back with readObject.
		out.writeLong(CURRENT_VERSION);
		out.writeUTF(getLabel());
		out.writeInt(mType.ordinal());
		out.writeObject(mJavaScript);
		out.writeBoolean(getValidity().isValid());
		out.writeUTF(getValidity().getMessage());
		out.writeInt(mActionTimeoutSecs);
		out.writeUTF(getContentTypes());
	}

	@Override
	public Preset copy()
	{
		CustomJavaScriptInfo copy = new CustomJavaScriptInfo(this);
		// Example: a script containing a newline and a double quote is stored with both as
		// backslash escapes, and afterLoad turns them back.
		copy.mJavaScript = StringEscapeUtils.escapeEcmaScript(copy.mJavaScript);
		return copy;
	}

	/**
	 * Throws the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// The cast is unchecked and erased, so any Throwable, checked or not, is thrown as it is.
		// Callers write throw rethrowUnchecked(th) so that the compiler treats the statement as
		// ending the method.
		throw (T) thrown;
	}
}
