/*
 * Holds the on/off switches for structured data: three pick which formats are extracted from HTML
 * pages, and three govern validation, namely case-sensitive matching and the Google and Schema.org
 * validators. A new instance has all six off, the copy constructor copies all six, and
 * hasExtractionEnabled reports whether any format is extracted. The same six fields drive equals,
 * hashCode and toString. readObject reads them by name from the serialized form, so a stream
 * missing any of them still loads.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serial;
import java.io.Serializable;

import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

@NoArgsConstructor
@JsonClassDescription(
    "Structured data: which formats are extracted from each HTML page, and which validators " +
        "check what was extracted. With no format extracted, the Structured Data tab stays " +
        "empty and the validators have nothing to check. The two validators run " +
        "independently; with neither on, the Validation Errors and Validation Warnings " +
        "filters stay empty. A change applies to the next crawl, not to one already run or " +
        "loaded.")
public class SpiderStructuredDataConfig implements Serializable {
    
    @Serial
    private static final long serialVersionUID = 1L;
    private static String structuredDataDescription =
        "Structured data: which formats are extracted from each HTML page, and which validators " +
            "check what was extracted. With no format extracted, the Structured Data tab stays " +
            "empty and the validators have nothing to check. The two validators run " +
            "independently; with neither on, the Validation Errors and Validation Warnings " +
            "filters stay empty. A change applies to the next crawl, not to one already run or " +
            "loaded.";
    /**
     * Attached through JsonPropertyDescription to caseSensitiveValidation, and the Google text
     * below to googleValidation; the text is Jackson metadata and does not affect the flag's
     * value.
     */
    private static final String caseSensitiveDescription =
        "Off: type and property names, enumeration values and currency, country and language " +
            "codes are matched ignoring case, so \"product\" passes as Product. " +
            "On: they must match exactly.";
    private static final String googleValidationDescription =
        "Checks against Google's rich result feature requirements.";
    
    /**
     * All six flags start false, so a config from the no-argument constructor, or from JSON that
     * omits these properties, extracts no format and has no validator switched on.
     */
    @JsonProperty("extractJsonLd")
    private boolean mExtractJsonLd = false;
    
    @JsonProperty("extractMicrodata")
    private boolean mExtractMicrodata = false;
    
    @JsonProperty("extractRdfa")
    private boolean mExtractRdfa = false;
    
    /**
     * Stands apart from the two validator flags; nothing in this class links their values.
     */
    @JsonPropertyDescription(caseSensitiveDescription)
    @JsonProperty("caseSensitiveValidation")
    private boolean mCaseSensitiveValidation = false;
    
    @JsonPropertyDescription(googleValidationDescription)
    @JsonProperty("googleValidation")
    private boolean mGoogleValidation = false;
    
    @JsonProperty("schemaDotOrgValidation")
    private boolean mSchemaDotOrgValidation = false;
    
    /**
     * Copies all six flags; they are primitives, so the copy shares nothing with the source.
     */
    public SpiderStructuredDataConfig(final SpiderStructuredDataConfig spiderStructuredDataConfig) {
        this.mExtractJsonLd = spiderStructuredDataConfig.mExtractJsonLd;
        this.mExtractMicrodata = spiderStructuredDataConfig.mExtractMicrodata;
        this.mExtractRdfa = spiderStructuredDataConfig.mExtractRdfa;
        this.mCaseSensitiveValidation = spiderStructuredDataConfig.mCaseSensitiveValidation;
        this.mGoogleValidation = spiderStructuredDataConfig.mGoogleValidation;
        this.mSchemaDotOrgValidation = spiderStructuredDataConfig.mSchemaDotOrgValidation;
    }
    
    /**
     * Each setter only stores the value; nothing here checks the flags against one another, so
     * validators can be on while every format is off.
     */
    public final void setExtractJsonLd(final boolean extractJsonLd) {
        this.mExtractJsonLd = extractJsonLd;
    }
    
    public final boolean isExtractJsonLd() {
        return mExtractJsonLd;
    }
    
    public final void setExtractMicrodata(final boolean extractMicrodata) {
        this.mExtractMicrodata = extractMicrodata;
    }
    
    public final boolean isExtractMicrodata() {
        return mExtractMicrodata;
    }
    
    public final void setExtractRdfa(final boolean extractRdfa) {
        this.mExtractRdfa = extractRdfa;
    }
    
    public final boolean isExtractRdfa() {
        return mExtractRdfa;
    }
    
    /**
     * Unlike the extraction setters, the three validation setters are not final, so a subclass can
     * override them.
     */
    public void setCaseSensitiveValidation(final boolean caseSensitiveValidation) {
        this.mCaseSensitiveValidation = caseSensitiveValidation;
    }
    
    public final boolean isCaseSensitiveValidation() {
        return mCaseSensitiveValidation;
    }
    
    public void setGoogleValidation(final boolean googleValidation) {
        this.mGoogleValidation = googleValidation;
    }
    
    public final boolean isGoogleValidation() {
        return mGoogleValidation;
    }
    
    public void setSchemaDotOrgValidation(final boolean schemaDotOrgValidation) {
        this.mSchemaDotOrgValidation = schemaDotOrgValidation;
    }
    
    public final boolean isSchemaDotOrgValidation() {
        return mSchemaDotOrgValidation;
    }
    
    public final boolean hasExtractionEnabled() {
        // True when at least one of the three format flags is on; the validation flags play no
        // part. Example: only microdata on gives true, while all three formats off gives false
        // even with both validators on.
        return mExtractJsonLd || mExtractMicrodata || mExtractRdfa;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass comparison means a subclass instance never equals a base instance, even with
        // the same six flags.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SpiderStructuredDataConfig that = (SpiderStructuredDataConfig) o;
        return new EqualsBuilder()
            .append(mExtractJsonLd, that.mExtractJsonLd)
            .append(mExtractMicrodata, that.mExtractMicrodata)
            .append(mExtractRdfa, that.mExtractRdfa)
            .append(mCaseSensitiveValidation, that.mCaseSensitiveValidation)
            .append(mGoogleValidation, that.mGoogleValidation)
            .append(mSchemaDotOrgValidation, that.mSchemaDotOrgValidation)
            .isEquals();
    }
    
    @Override
    public int hashCode() {
        // Hashes the same six fields as equals, keeping equal configs at equal hash codes.
        return new HashCodeBuilder(17, 37)
            .append(mExtractJsonLd)
            .append(mExtractMicrodata)
            .append(mExtractRdfa)
            .append(mCaseSensitiveValidation)
            .append(mGoogleValidation)
            .append(mSchemaDotOrgValidation)
            .toHashCode();
    }
    
    @Override
    public String toString() {
        // Labels use the Java field names, not JSON names such as extractJsonLd.
        return new PrefixedToStringBuilder("SpiderStructuredDataConfig", this)
            .append("mExtractJsonLd", mExtractJsonLd)
            .append("mExtractMicrodata", mExtractMicrodata)
            .append("mExtractRdfa", mExtractRdfa)
            .append("mCaseSensitiveValidation", mCaseSensitiveValidation)
            .append("mGoogleValidation", mGoogleValidation)
            .append("mSchemaDotOrgValidation", mSchemaDotOrgValidation)
            .toString();
    }
    
    // Reads each field by name, falling back to false when it is absent from the stream.
    private void readObject(final ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // readFields consumes this class's serialized fields once, and each get then looks one up
        // by its Java field name, so renaming a field here makes older streams fall back to false
        // for it unless the string keeps the old name; a stored field of that name with a
        // non-boolean type makes get throw IllegalArgumentException.
        final ObjectInputStream.GetField fields = ois.readFields();
        this.mExtractJsonLd = fields.get("mExtractJsonLd", false);
        this.mExtractMicrodata = fields.get("mExtractMicrodata", false);
        this.mExtractRdfa = fields.get("mExtractRdfa", false);
        this.mCaseSensitiveValidation = fields.get("mCaseSensitiveValidation", false);
        this.mGoogleValidation = fields.get("mGoogleValidation", false);
        this.mSchemaDotOrgValidation = fields.get("mSchemaDotOrgValidation", false);
    }
}
