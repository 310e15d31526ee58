package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.constraints.NotBlank;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Pattern;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.schema_validators.ValidUrlRegexRule;

/**
 * A single regex search-and-replace rewrite rule. Rules are applied in list order, so each
 * transforms the output of the previous one. The find expression is Java regex (case-sensitive;
 * use {@code (?i)} for ignore-case); the replacement is the Java replacement syntax
 * ({@code $1}, {@code ${name}}, {@code \$} and {@code \\} escape a literal).
 *
 * <p>An unparseable find is not rejected at setter time but reported via {@link #isValid()}.
 */
@ValidUrlRegexRule
public class SpiderURLRegexRule implements Serializable
{
    /** Version for serialisation */
    private static final long serialVersionUID = 1L;

    // Validation message for a missing find expression.
    private static String regexRequiredMessage = "regex is required";

    // Property description for the JSON schema.
    private static final String replaceHelp =
        "Java replacement text: $1 or ${name} inserts a group, \\$ and \\\\ are a literal $ and \\. "
            + "Omitted, the match is deleted.";

    /**
     * An empty or blank find fails bean validation with this message. The default constructor
     * still creates a rule with an empty find, so a new rule is invalid until it is set.
     */
    @NotBlank(message = "regex is required")
    @JsonProperty("regex")
    private String mRegex;

    @JsonPropertyDescription(replaceHelp)
    @JsonProperty("replace")
    private String mReplace;

    /**
     * The compiled find pattern, or the reason it did not compile. Transient: it is derived state,
     * recomputed on demand by {@link #compile()}.
     */
    private transient volatile CompiledPattern compiled;

    /**
     * The bound property starts out valid, even for the empty default find. It only reflects the
     * real state once setRegex or validationProperty has run.
     */
    private transient ObjectProperty<uk.co.mivotor.utils.utils.ValidationResult> validationHolder =
        new SimpleObjectProperty<>(uk.co.mivotor.utils.utils.ValidationResult.valid());

    /**
     * Default constructor.
     */
    public SpiderURLRegexRule()
    {
        // Both find and replacement start empty, not null.
        this("", "");
    }

    /**
     * Constructor.
     *
     * <p>The {@code @JsonCreator} with mode {@code DISABLED} stops Jackson from using this
     * constructor for JSON binding.
     *
     * @param regex the find expression
     * @param replace the replacement text
     */
    @JsonCreator(mode = JsonCreator.Mode.DISABLED)
    public SpiderURLRegexRule(final String regex, final String replace)
    {
        // This does not compile or validate. An invalid find surfaces only through isValid,
        // getErrorMessage or the validation property.
        mRegex = regex;
        mReplace = replace;
    }

    /**
     * Copy constructor.
     *
     * @param rule the rule to copy
     */
    public SpiderURLRegexRule(final SpiderURLRegexRule rule)
    {
        this(rule.mRegex, rule.mReplace);
    }

    /**
     * Returns the find expression.
     *
     * @return the find expression
     */
    public final String getRegex()
    {
        return mRegex;
    }

    /**
     * Sets the find expression and refreshes the validation property against it.
     *
     * @param regex the find expression
     */
    public final void setRegex(final String regex)
    {
        mRegex = regex;
        refreshValidation();
    }

    /**
     * Returns the replacement text.
     *
     * @return the replacement text
     */
    public final String getReplace()
    {
        return mReplace;
    }

    /**
     * Sets the replacement text.
     *
     * @param replace the replacement text
     */
    public final void setReplace(final String replace)
    {
        // The replacement is not checked here. A bad group reference shows up only when the rule
        // is applied.
        mReplace = replace;
    }

    /**
     * Whether the find expression is valid.
     *
     * @return true if the find expression is valid
     */
    public final boolean isValid()
    {
        return compile().valid();
    }

    /**
     * Returns the error message for the find expression.
     *
     * @return the error message
     */
    public final String getErrorMessage()
    {
        return compile().errorMessage();
    }

    /**
     * Refreshes and returns the validation property for the find expression.
     *
     * @return the validation property
     */
    public final ObjectProperty<uk.co.mivotor.utils.utils.ValidationResult> validationProperty()
    {
        // Recompiling before returning means UI bindings see the current find, even when it was
        // set by deserialisation or the constructor rather than setRegex.
        refreshValidation();
        return validationHolder;
    }

    /**
     * Returns the compiled find pattern.
     *
     * @return the compiled find pattern
     */
    public final Pattern getPattern()
    {
        // When the find did not compile, what this returns depends on CompiledPattern. Check
        // isValid first.
        return compile().pattern();
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (!(o instanceof SpiderURLRegexRule rule))
        {
            return false;
        }

        // Only find and replacement count towards equality. The cached compile result and the
        // validation property are derived from them and are left out.
        return Objects.equals(mRegex, rule.mRegex)
            && Objects.equals(mReplace, rule.mReplace);
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
            .append(mRegex)
            .append(mReplace)
            .toHashCode();
    }

    @Override
    public String toString()
    {
        return "SpiderURLRegexRule [mRegex=" + mRegex + ", mReplace=" + mReplace + "]";
    }

    /**
     * Compiles the find expression on demand, passing the previous result so it can be reused
     * while the expression is unchanged.
     *
     * @return the compiled pattern snapshot for the current find expression
     */
    private CompiledPattern compile()
    {
        // The previous snapshot is passed in so an unchanged find can reuse its compiled pattern.
        // The result is written back so the next call reuses it.
        final CompiledPattern result = CompiledPattern.reuseOrCompile(compiled, mRegex, regexRequiredMessage);
        // The field is volatile, so another thread sees a complete snapshot. Two threads racing
        // may both compile, and the last one to write wins.
        compiled = result;
        return result;
    }

    /**
     * Recompiles on demand and pushes the result onto the bound property.
     */
    private void refreshValidation()
    {
        final CompiledPattern result = compile();
        validationHolder.set(result.valid()
            ? uk.co.mivotor.utils.utils.ValidationResult.valid()
            : uk.co.mivotor.utils.utils.ValidationResult.invalid(result.errorMessage()));
    }

    @SuppressWarnings("ProhibitedExceptionThrown")
    private void readObject(final ObjectInputStream in)
    {
        try
        {
            in.defaultReadObject();
            // The property holder is transient, so rebuild it.
            validationHolder =
                new SimpleObjectProperty<>(uk.co.mivotor.utils.utils.ValidationResult.valid());
        }
        catch (final Throwable t)
        {
            // readObject declares no checked exceptions here. Rethrowing this way passes an
            // IOException or ClassNotFoundException through to the caller without wrapping it.
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t)
        throws T
    {
        // The unchecked cast lets the compiler accept throwing a checked exception. The declared
        // RuntimeException return type is never actually produced.
        throw (T) t;
    }
}
