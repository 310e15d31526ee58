/*
 * Holds one custom extraction setting (a display name, an extraction type, a data type, an
 * expression and an optional attribute) together with a cached validity flag and reason. Every
 * setter except setName re-runs refreshValidity. That method asks an extractor of the current
 * type, built with empty content, to validate the expression, so the cached state follows the last
 * change. The ExtractionType enum is also the factory ExtractionDispatcher uses to build
 * extractors for real pages, and DataType dispatches to ExtractionVisitor callbacks.
 * Deserialisation reads fields by name and recomputes validity when the stream stores no flag.
 */
package seo.spider.extraction;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serial;
import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.ExtractionConfigStatus;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.fields.ObjectFieldReader;

public class CustomExtractionInfo implements Serializable {
    @Serial
    private static final long serialVersionUID = 1L;

    // =======
    // Fields
    // =======

    private String mName;
    private ExtractionType mExtractionType;
    private CustomExtractionInfo.DataType mDataType;
    private String mExpression;
    private String mAttribute;

    /**
     * Boxed so readObject can tell a stream with no stored flag (null) from a stored false. The
     * constructors and refreshValidity leave it non-null.
     */
    private Boolean mIsValid;
    /**
     * Empty unless mIsValid is false, in which case it holds the validator's reason.
     */
    private String mInvalidReason;

    private CustomExtractionInfo(
            String name,
            ExtractionType extractionType,
            DataType dataType,
            String expression,
            String attribute) {
        mName = name;
        mExtractionType = extractionType;
        mDataType = dataType;
        mExpression = expression;
        mAttribute = attribute;
        // Validity is derived here, so isValid works on a fresh instance straight away.
        refreshValidity();
    }

    /**
     * Defaults to an XPath extraction of inner HTML, with an empty expression and attribute, named
     * from the numbered message.
     */
    public CustomExtractionInfo(int extractionFieldNumber) {
        this(
                Messages.format("configuration.custom.extraction", extractionFieldNumber),
                ExtractionType.XPATH,
                DataType.INNER_HTML,
                "",
                "");
    }

    public CustomExtractionInfo(CustomExtractionInfo other) {
        mName = other.mName;
        mExtractionType = other.mExtractionType;
        mDataType = other.mDataType;
        mExpression = other.mExpression;
        mAttribute = other.mAttribute;

        // Validity is copied, not recomputed, so the copy carries the source's flag and reason
        // without a validation pass.
        mIsValid = other.mIsValid;
        mInvalidReason = other.mInvalidReason;
    }

    // ======
    // Logic
    // ======
    public final String getName() {
        return mName;
    }

    /**
     * The name plays no part in validation, so unlike the other setters this one skips
     * refreshValidity.
     */
    public final void setName(String name) {
        mName = name;
    }

    public final ExtractionType getExtractionType() {
        return mExtractionType;
    }

    public final void setExtractionType(ExtractionType extractionType) {
        mExtractionType = extractionType;
        refreshValidity();
    }

    public final DataType getDataType() {
        return mDataType;
    }

    public final void setDataType(DataType dataType) {
        mDataType = dataType;
        refreshValidity();
    }

    public final String getExpression() {
        return mExpression;
    }

    public final void setExpression(String expression) {
        mExpression = expression;
        refreshValidity();
    }

    public final String getAttribute() {
        return mAttribute;
    }

    public final void setAttribute(String attribute) {
        mAttribute = attribute;
        refreshValidity();
    }

    public final boolean isValid() {
        // Unboxes mIsValid and relies on it being non-null, which the constructors,
        // refreshValidity and the readObject fallback ensure.
        return mIsValid;
    }

    public final String getInvalidReason() {
        return mInvalidReason;
    }

    private static ExtractionConfigStatus validate(
            ExtractionType extractionType, String expression, DataType dataType, String attribute) {
        // Builds a throwaway extractor with empty content and URL, because validate looks only at
        // the expression and data type. For XPath this means parsing an empty page.
        Extractor extractor = extractionType.createExtractor("", "");
        return extractor.validate(expression, dataType);
    }

    private void refreshValidity() {
        // Attribute may be empty
        mIsValid = false;
        mInvalidReason = "";

        ExtractionConfigStatus validationResult = null;
        if ((validationResult = validate(mExtractionType, mExpression, mDataType, mAttribute)) != null) {
            mIsValid = validationResult.isValid();
            // Only an invalid result records a reason; a valid one keeps the empty string set
            // above.
            if (Boolean.FALSE.equals(mIsValid)) {
                mInvalidReason = validationResult.getReason();
            }
        }
    }

    /**
     * Returns true if the specified object is CustomExtractionInfo having equal extractionType, dataType, expression
     * and attribute.
     */
    public final boolean isEquivalentTo(CustomExtractionInfo other) {
        // Ignores the name and the cached validity, so two fields with different names but the
        // same extraction settings count as equivalent, unlike under equals.
        return (this == other)
                || (other instanceof CustomExtractionInfo customXPath
                        && mExtractionType == customXPath.mExtractionType
                        && mDataType == customXPath.mDataType
                        && Objects.equals(mExpression, customXPath.mExpression)
                        && Objects.equals(mAttribute, customXPath.mAttribute));
    }

    // =======================
    // Java Language Overrides
    // =======================
    @Override
    public boolean equals(Object obj) {
        // Compares every field, including the name and the cached validity, matching the fields
        // fed to hashCode so that equal objects hash alike.
        return (this == obj)
                || (obj instanceof CustomExtractionInfo customXPath
                        && Objects.equals(mName, customXPath.mName)
                        && mExtractionType == customXPath.mExtractionType
                        && mDataType == customXPath.mDataType
                        && Objects.equals(mExpression, customXPath.mExpression)
                        && Objects.equals(mAttribute, customXPath.mAttribute)
                        && Objects.equals(mIsValid, customXPath.mIsValid)
                        && Objects.equals(mInvalidReason, customXPath.mInvalidReason));
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(57, 103)
                .append(mName)
                .append(mExtractionType)
                .append(mDataType)
                .append(mExpression)
                .append(mAttribute)
                .append(mIsValid)
                .append(mInvalidReason)
                .toHashCode();
    }

    @Override
    public String toString() {
        return "CustomExtractionInfo ["
                + "mName="
                + mName
                + ", mExtractionType="
                + mExtractionType
                + ", mDataType="
                + mDataType
                + ", mExpression="
                + mExpression
                + ", mAttribute="
                + mAttribute
                + ", mIsValid="
                + mIsValid
                + ", mInvalidReason="
                + mInvalidReason
                + "]";
    }

    @Serial
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Fields are looked up by name with a null default, so a missing field gives null. The
        // asserts below catch that only when assertions are enabled.
        ObjectFieldReader fieldReader = new ObjectFieldReader(in);
        mName = (String) fieldReader.readObject("mName", null);
        assert mName != null;
        mExtractionType = (ExtractionType) fieldReader.readObject("mExtractionType", null);
        assert mExtractionType != null;
        mDataType = (DataType) fieldReader.readObject("mDataType", null);
        assert mDataType != null;
        mExpression = (String) fieldReader.readObject("mExpression", null);
        assert mExpression != null;
        mAttribute = (String) fieldReader.readObject("mAttribute", null);
        assert mAttribute != null;

        // A stream with no stored flag gets its validity recomputed from the fields just read.
        // Otherwise the stored reason is read and used as is.
        mIsValid = (Boolean) fieldReader.readObject("mIsValid", null);
        if (mIsValid == null) {
            refreshValidity();
        } else {
            mInvalidReason = (String) fieldReader.readObject("mInvalidReason", null);
        }
    }

    // ================
    // Sub entity types
    // ================
    public enum ExtractionType {
        /**
         * Each constant builds its own extractor. The XPath and regex constructors take the URL
         * first while CSS takes the content first, and the arguments are passed in that order.
         */
        XPATH {
            public Extractor createExtractor(String content, String url) {
                return new XPathExtractor(url, content);
            }
        },
        REGEX {
            public Extractor createExtractor(String content, String url) {
                return new RegexExtractor(url, content);
            }
        },
        CSS {
            public Extractor createExtractor(String content, String url) {
                return new CssExtractor(content, url);
            }
        };

        /**
         * Creates extractor appropriate for this extraction type. Note: stateful.
         *
         * @param htmlContent The raw HTML page content.
         * @param url The link of the HTML page.
         */
        public abstract Extractor createExtractor(String htmlContent, String url);
    }

    public enum DataType {
        INNER_HTML {
            @Override
            public void accept(ExtractionVisitor visitor) {
                visitor.visitInnerHtml();
            }
        },
        OUTER_HTML {
            @Override
            public void accept(ExtractionVisitor visitor) {
                visitor.visitOuterHtml();
            }
        },
        TEXT {
            @Override
            public void accept(ExtractionVisitor visitor) {
                visitor.visitText();
            }
        },
        /**
         * FUNCTION_VALUE and COUNT call no visitor method, so a visitor such as
         * ElementContentReader keeps its default value for them.
         */
        FUNCTION_VALUE {
            @Override
            public void accept(ExtractionVisitor visitor) {
            }
        },
        COUNT {
            @Override
            public void accept(ExtractionVisitor visitor) {
            }
        };

        public abstract void accept(ExtractionVisitor visitor);
    }
}
