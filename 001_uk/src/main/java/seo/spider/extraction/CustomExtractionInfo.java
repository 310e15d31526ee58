/*
 * Holds one user-defined extraction: its name, how the expression is read (ExtractionType), what
 * each match yields (DataType), the expression, and an optional CSS attribute. Each setter stores
 * its value and then fires the change listener. isValid, getErrorMessage and getSettings all go
 * through buildRule, which keeps the last ExtractionRule and validates again only when the type,
 * expression or data type has changed. Validation itself builds a throwaway extractor from the
 * type. The two nested enums pair each kind with a message-key prefix and dispatch to the matching
 * extractor or ContentVisitor call.
 */
package seo.spider.extraction;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.ValidationResult;
import seo.spider.config.json.schema_validators.ValidCustomExtractionInfo;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Custom extraction configuration data.
 */
@ValidCustomExtractionInfo
public class CustomExtractionInfo implements Serializable {
	private static final long serialVersionUID = 1;

	/**
	 * The display name of this extraction
	 */
	@SuppressWarnings("FieldMayBeFinal")
	@NotBlank
	@JsonProperty("name")
	private String mName;

	/**
	 * Null only after the no-argument constructor; ExtractionRule then reports the invalid_config
	 * message instead of asking an extractor to validate.
	 */
	@NotNull
	@JsonProperty("extractionType")
	private ExtractionType mExtractionType;

	@SuppressWarnings("FieldMayBeFinal")
	@NotNull
	@JsonPropertyDescription("Ignored for REGEX, and for CSSPATH when attribute is set. "
			+ "FUNCTION_VALUE is XPATH only, for an expression that returns a value rather than nodes, e.g. count(//a).")
	@JsonProperty("dataType")
	private DataType mDataType;

	@NotNull
	@JsonPropertyDescription(
			"A REGEX runs over the page's HTML with DOTALL and yields the whole match, or its capture groups joined.")
	@JsonProperty("expression")
	private String mExpression;

	@SuppressWarnings("FieldMayBeFinal")
	@JsonPropertyDescription(
			"CSSPATH only: take this attribute's value instead of the content dataType names.")
	@JsonProperty("attribute")
	private String mAttribute = "";

	/**
	 * The last rule built by buildRule. It is transient, so it is null after deserialization or
	 * copying and is rebuilt on first use. It is volatile, so a rule stored by one thread is
	 * visible to another.
	 */
	private transient volatile ExtractionRule cachedRule;
	/**
	 * Starts as a no-op so the setters can always call it; it is not serialized, so readObject
	 * installs a fresh no-op.
	 */
	private transient Action changeListener = () -> {
	};

	public CustomExtractionInfo() {
		// Every field but the attribute is null, so isValid is false until the type, expression
		// and data type are set.
		this(null, null, null, null, "");
	}

	/**
	 * Disabled as a Jackson creator, so JSON is not bound through this constructor.
	 */
	@JsonCreator(mode = JsonCreator.Mode.DISABLED)
	public CustomExtractionInfo(String name, ExtractionType extractionType, DataType dataType, String expression,
			String attribute) {
		mName = name;
		mExtractionType = extractionType;
		mDataType = dataType;
		mExpression = expression;
		// A null attribute becomes an empty string, so CssSelectorExtractor's attribute.isEmpty()
		// check can run on instances built here.
		mAttribute = Objects.requireNonNullElse(attribute, "");
	}

	/**
	 * Copies the five fields but not the listener or the cached rule. The copy gets its own no-op
	 * listener from the field initializer and is validated afresh on first use.
	 */
	public CustomExtractionInfo(CustomExtractionInfo info) {
		this.mName = info.mName;
		this.mExtractionType = info.mExtractionType;
		this.mDataType = info.mDataType;
		this.mExpression = info.mExpression;
		this.mAttribute = info.mAttribute;
	}

	public CustomExtractionInfo(int index) {
		// A new rule for position index: a translated default name built with the index, XPath
		// reading INNER_HTML, and an empty expression.
		this(Messages.translate("configuration.custom.extraction", index), ExtractionType.XPATH,
				DataType.INNER_HTML, "", "");
	}

	/**
	 * Replaces any earlier listener; only one is held at a time.
	 */
	public final void setChangeListener(Action changeListener) {
		this.changeListener = changeListener;
	}

	public String getName() {
		return mName;
	}

	public final void setName(String name) {
		this.mName = name;
		notifyChanged();
	}

	public final ExtractionType getExtractionType() {
		return this.mExtractionType;
	}

	public final void setExtractionType(ExtractionType extractionType) {
		this.mExtractionType = extractionType;
		notifyChanged();
	}

	public final DataType getDataType() {
		return this.mDataType;
	}

	public final void setDataType(DataType dataType) {
		this.mDataType = dataType;
		notifyChanged();
	}

	public final String getExpression() {
		return this.mExpression;
	}

	public final void setExpression(String expression) {
		this.mExpression = expression;
		notifyChanged();
	}

	public final String getAttribute() {
		return mAttribute;
	}

	public final void setAttribute(String attribute) {
		this.mAttribute = attribute;
		notifyChanged();
	}

	/**
	 * The result comes from the cached rule, so repeated calls with unchanged fields do not run
	 * the extractor's validate again.
	 */
	public final boolean isValid() {
		return buildRule().isValid();
	}

	/**
	 * Returns an empty string when the rule is valid, otherwise the validation reason.
	 */
	public final String getErrorMessage() {
		return buildRule().getErrorMessage();
	}

	public static ValidationResult validate(ExtractionType type, String expression, DataType dataType) {
		// Builds an extractor over an empty page and URL only to reach its validate method; for
		// XPATH this also parses the empty page in the constructor.
		return type.createExtractor("", "").validate(expression, dataType);
	}

	public final uk.co.mivotor.utils.utils.ValidationResult getSettings() {
		return buildRule().getSettings();
	}

	private seo.spider.extraction.ExtractionRule buildRule() {
		// The attribute is not part of the cache key, so setAttribute never triggers validation
		// again; Extractor.validate does not take an attribute.
		ExtractionRule rule = ExtractionRule.reuseOrCreate(cachedRule, mExtractionType, mExpression, mDataType);
		cachedRule = rule;
		return rule;
	}

	/** Equality comparison excluding the [name] parameter. */
	public boolean equalsIgnoringName(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof CustomExtractionInfo info)) {
			return false;
		}

        return mExtractionType == info.mExtractionType &&
				mDataType == info.mDataType &&
				Objects.equals(mExpression, info.mExpression) &&
				Objects.equals(mAttribute, info.mAttribute);
    }


	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof CustomExtractionInfo info)) {
			return false;
		}

        return Objects.equals(mName, info.mName) &&
				mExtractionType == info.mExtractionType &&
				mDataType == info.mDataType &&
				Objects.equals(mExpression, info.mExpression) &&
				Objects.equals(mAttribute, info.mAttribute);
    }


	@Override
	public int hashCode() {
		// Uses the same five fields as equals, so equal objects hash alike; the transient listener
		// and cached rule are left out.
		return new HashCodeBuilder(57, 103).append(mName).append(mExtractionType).append(mDataType).append(mExpression)
				.append(mAttribute).toHashCode();
	}


	@Override
	public String toString() {
		return "CustomExtractionInfo [mName=" + mName + ", mExtractionType=" + mExtractionType + ", mDataType="
				+ mDataType + ", mExpression=" + mExpression + ", mAttribute=" + mAttribute + "]";
	}

	/**
	 * Reads each field by its name from the stream. The asserts check for nulls only when
	 * assertions are enabled.
	 */
	private void readObject(ObjectInputStream stream) {
		ObjectFieldReader objectFieldReader = new ObjectFieldReader(stream);

		mName = (String) objectFieldReader.getObject("mName", null);
		assert mName != null;
		mExtractionType = (ExtractionType) objectFieldReader.getObject("mExtractionType", null);
		assert mExtractionType != null;
		mDataType = (DataType) objectFieldReader.getObject("mDataType", null);
		assert mDataType != null;
		mExpression = (String) objectFieldReader.getObject("mExpression", null);
		assert mExpression != null;
		mAttribute = (String) objectFieldReader.getObject("mAttribute", null);
		assert mAttribute != null;
		// Transient fields come back null, and field initializers do not run on deserialization,
		// so without this the first setter call would hit a null listener.
		changeListener = () -> {
		};
	}

	private void notifyChanged() {
    	changeListener.call();
	}

	/**
	 * How the expression is read. Each type builds a new extractor bound to one page: XPath and
	 * Regex take the URL first, CSS takes the content first. INACTIVE extracts nothing.
	 */
	public enum ExtractionType implements SizeUnit {
		XPATH("xpath") {
			@Override
			public Extractor createExtractor(String content, String url) {
				return new XPathExtractor(url, content);
			}
		},
		REGEX("regex") {
			@Override
			public Extractor createExtractor(String content, String url) {
				return new RegexExtractor(url, content);
			}
		},
		CSSPATH("csspath") {
			@Override
			public Extractor createExtractor(String content, String url) {
				return new CssSelectorExtractor(content, url);
			}
		},
		INACTIVE("inactive") {
			@Override
			public Extractor createExtractor(String content, String url) {
				return new InactiveExtractor();
			}
		};

		/**
		 * Prefix for every translated text of the type: XPATH gives
		 * configuration.custom.extraction.mode.xpath, and its tooltip key is that plus .tooltip.
		 */
		private final String messageKey;

		ExtractionType(String name) {
			this.messageKey = "configuration.custom.extraction.mode." + name;
		}

		/**
		 * Each call returns a new extractor bound to the given content; callers decide how long to
		 * reuse it.
		 */
		public abstract Extractor createExtractor(String content, String url);

		@Override
		public String getLocalizedName() {
			return Messages.translate(messageKey);
		}

		@Override
		public String getDevName() {
			// The constant's own name, such as CSSPATH, which does not depend on the translated
			// label.
			return name();
		}

		/** Tooltip of the expression field of this type. */
		public String getTooltip() {
			return Messages.translate(messageKey + ".tooltip");
		}

		/** Prompt of the expression field of this type. */
		public String getPrompt() {
			return Messages.translate(messageKey + ".prompt");
		}

		/** Tooltip of the attribute field, which CSS Path extractions have beside the expression. */
		public String getTooltip2() {
			return Messages.translate(messageKey + ".attribute.tooltip");
		}

		/** Prompt of the attribute field, which CSS Path extractions have beside the expression. */
		public String getPrompt2() {
			return Messages.translate(messageKey + ".attribute.prompt");
		}
	}

	/**
	 * What is taken from each matched element. FUNCTION_VALUE is the value of an XPath function
	 * rather than of an element, so it visits nothing.
	 */
	public enum DataType implements SizeUnit {
		INNER_HTML("inner_html") {
			@Override
			public void accept(ContentVisitor visitor) {
				visitor.visitInnerHtml();
			}
		},
		OUTER_HTML("outer_html") {
			@Override
			public void accept(ContentVisitor visitor) {
				visitor.visitOuterHtml();
			}
		},
		INNER_TEXT("inner_text") {
			@Override
			public void accept(ContentVisitor visitor) {
				visitor.visitText();
			}
		},
		FUNCTION_VALUE("function_value") {
			// Calls no visitor method, so an ElementContentReader keeps its initial empty value.
			@Override
			public void accept(ContentVisitor visitor) {
			}
		};

		private final String messageKey;

		DataType(String name) {
			// For example, INNER_TEXT maps to
			// configuration.custom.extraction.data_type.inner_text.
			this.messageKey = "configuration.custom.extraction.data_type." + name;
		}

		/**
		 * Double dispatch: each constant calls the one ContentVisitor method that matches it, so
		 * visitors need no switch over DataType.
		 */
		public abstract void accept(ContentVisitor visitor);

		@Override
		public String getLocalizedName() {
			return Messages.translate(messageKey);
		}

		@Override
		public String getDevName() {
			return name();
		}
	}

}
