/*
 * Holds two regular expressions and derives compiled patterns and validation results from them on
 * demand. Each compile step hands the previously stored CompiledPattern and the current string to
 * CompiledPattern.reuseOrCompile and keeps whatever comes back as the new cache. The setters and
 * the property accessors push fresh results into two JavaFX properties for UI binding. Only the
 * two strings take part in equality, hashing, text output and serialization; the caches and
 * properties are rebuilt at runtime.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.constraints.NotBlank;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.regex.Pattern;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.schema_validators.ValidEmbeddingFilterInfo;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * A pair of regular expressions used as an embedding filter.
 *
 * <p>Wire shape:
 * <ul>
 *   <li>{@code regEx} &mdash; required; the pattern to match.</li>
 *   <li>{@code otherRegEx} &mdash; required; the other pattern to match.</li>
 * </ul>
 *
 * <p>The compiled pattern caches and the JavaFX validation properties are transient
 * runtime-only state.
 */
@ValidEmbeddingFilterInfo
public class EmbeddingFilterInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String regExRequiredMessage = "regEx is required";
    private static final String otherRegExRequiredMessage = "otherRegEx is required";

    /** Regular expression to find. */
    @NotBlank(message = regExRequiredMessage)
    @JsonProperty("regEx")
    private String mRegEx;

    /** Other regular expression to find. */
    @NotBlank(message = otherRegExRequiredMessage)
    @JsonProperty("otherRegEx")
    private String mOtherRegEx;

    private transient volatile CompiledPattern regExCache;

    private transient volatile CompiledPattern otherRegExCache;

    private transient ObjectProperty<ValidationResult> regExProperty = new SimpleObjectProperty<>(ValidationResult.valid());

    private transient ObjectProperty<ValidationResult> otherRegExProperty = new SimpleObjectProperty<>(ValidationResult.valid());

    /**
     * Creates a filter with empty expressions.
     */
    public EmbeddingFilterInfo() {
        // Empty strings fail the NotBlank constraints, so a default-built filter is invalid under
        // bean validation until both expressions are set.
        this("", "");
    }

    /**
     * Disabled for Jackson, so deserialization goes through the no-arg constructor and then fills
     * the annotated properties.
     */
    @JsonCreator(mode = JsonCreator.Mode.DISABLED)
    public EmbeddingFilterInfo(String pRegEx, String pOtherRegEx) {
        mRegEx = pRegEx;
        mOtherRegEx = pOtherRegEx;
    }

    /**
     * Copies only the two strings; the copy starts with empty caches and its own properties.
     */
    public EmbeddingFilterInfo(final EmbeddingFilterInfo pFilter) {
        this(pFilter.mRegEx, pFilter.mOtherRegEx);
    }

    public final Pattern getPattern() {
        return compileRegEx().pattern();
    }

    public Pattern getOtherPattern() {
        return compileOtherRegEx().pattern();
    }

    public final String getRegEx() {
        return mRegEx;
    }

    public final void setRegEx(final String pRegEx) {
        mRegEx = pRegEx;
        // Both properties are refreshed, not just this one, so listeners on the other property are
        // also told the current state.
        refreshFilters();
    }

    public final String getOtherRegEx() {
        return mOtherRegEx;
    }

    public final void setOtherRegEx(final String pOtherRegEx) {
        mOtherRegEx = pOtherRegEx;
        refreshFilters();
    }

    public final ValidationResult getRegExValidation() {
        return toFilter(compileRegEx());
    }

    public final ValidationResult getOtherRegExValidation() {
        return toFilter(compileOtherRegEx());
    }

    /**
     * @return the validation property of the regular expression, refreshed before returning
     */
    public final ObjectProperty<ValidationResult> regExValidationProperty() {
        // Refreshing here makes the property match the current strings even if they changed
        // without a setter, such as after deserialization reset it to valid.
        refreshFilters();
        return regExProperty;
    }

    /**
     * @return the validation property of the other regular expression, refreshed before returning
     */
    public final ObjectProperty<ValidationResult> otherRegExValidationProperty() {
        refreshFilters();
        return otherRegExProperty;
    }

    @Override
    public boolean equals(final Object pOther) {
        boolean lResult = false;

        if (this == pOther) {
            lResult = true;
        } else if ((pOther != null) && (this.getClass() == pOther.getClass())) {
            final EmbeddingFilterInfo lInfo = (EmbeddingFilterInfo) pOther;
            lResult = new EqualsBuilder().append(this.mRegEx, lInfo.mRegEx).append(this.mOtherRegEx, lInfo.mOtherRegEx).isEquals();
        }

        return lResult;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.mRegEx).append(this.mOtherRegEx).toHashCode();
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("EmbeddingFilterInfo", this).append("mRegEx", this.mRegEx).append("mOtherRegEx", this.mOtherRegEx).toString();
    }

    private CompiledPattern compileRegEx() {
        // The volatile field is read once per call and the result is written back, so other
        // threads see the latest stored compile.
        final CompiledPattern lCached = CompiledPattern.reuseOrCompile(regExCache, mRegEx, regExRequiredMessage);
        regExCache = lCached;
        return lCached;
    }

    private CompiledPattern compileOtherRegEx() {
        final CompiledPattern lCached = CompiledPattern.reuseOrCompile(otherRegExCache, mOtherRegEx, otherRegExRequiredMessage);
        otherRegExCache = lCached;
        return lCached;
    }

    private static ValidationResult toFilter(final CompiledPattern pCompiled) {
        // A compiled pattern counts as valid; any other result is reported with its error.
        if (pCompiled.valid()) {
            return ValidationResult.valid();
        } else {
            return ValidationResult.invalid(pCompiled.errorMessage());
        }
    }

    /**
     * Recompiles through the caches, so calling it repeatedly with unchanged strings hands the
     * same cached inputs to reuseOrCompile.
     */
    private void refreshFilters() {
        regExProperty.set(toFilter(compileRegEx()));
        otherRegExProperty.set(toFilter(compileOtherRegEx()));
    }

    private void readObject(final ObjectInputStream pStream) {
        try {
            // Field initializers of this class do not run on deserialization and transient fields
            // come back null, so both properties are rebuilt here; the caches stay null until the
            // next compile.
            pStream.defaultReadObject();
            regExProperty = new SimpleObjectProperty<>(ValidationResult.valid());
            otherRegExProperty = new SimpleObjectProperty<>(ValidationResult.valid());
        } catch (Throwable pEx) {
            // readObject declares no checked exceptions, so IOException or ClassNotFoundException
            // from the stream are rethrown unchanged through this helper.
            throw sneakyThrow(pEx);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable pEx) throws T {
        throw (T) pEx;
    }
}
