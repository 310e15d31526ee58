package uk.co.mivotor.seospider.url_path_limits;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotBlank;

import java.io.Serial;
import java.io.Serializable;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.CompiledPattern;
import seo.spider.config.ValidationResult;
import seo.spider.config.json.schema_validators.ValidUrlPathLimitsInfo;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Pattern-based limit: caps how many URLs matching {@link #mPagePattern} the
 * crawl may queue, start and list-mode URLs included. Default limit 1000.
 */
@ValidUrlPathLimitsInfo
public class UrlPathLimitsInfo implements Serializable
{
    @Serial
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is not serialized and is rebuilt lazily after deserialization; volatile, so
     * other threads see the newest cached compile.
     */
    private transient volatile CompiledPattern cachedValidator;

    private static int MAX_LIMIT = 10000;
    private static int MIN_LIMIT = 1;
    // How many matched URLs may enter the crawl; further matches are skipped.
    private static int DEFAULT_LIMIT = 1000;

    private final static String requiredPatternMessage = "pagePattern is required";

    private final static String patternDescription = "Java regex, case-sensitive, found anywhere in the full percent-encoded URL including scheme and host, so '^/shop/' never matches: use '/shop/' or '^https://example\\.com/shop/'.";

    private final static String limitDescription = "How many URLs matching pagePattern the crawl may queue, start and list-mode URLs included; further matches are skipped. Default 1000.";

    @JsonProperty("pagePattern")
    @JsonPropertyDescription( patternDescription )
    @NotBlank
    private String mPagePattern = "";

    @JsonProperty("limit")
    @JsonPropertyDescription( limitDescription )
    @Min(1L)
    @Max(10000L)
    private int mLimit = 1000;

    /**
     * Not part of equals, hashCode or toString; two rules that differ only in this flag are equal.
     */
    private boolean mIsDuplicate = false;

    public UrlPathLimitsInfo()
    {
        // For serialization
    }

    /**
     * Disabled for Jackson, so JSON binding uses the no-arg constructor and the annotated fields.
     */
    @JsonCreator(mode = JsonCreator.Mode.DISABLED)
    public UrlPathLimitsInfo(String pagePattern, int limit)
    {
        this.mPagePattern = pagePattern;
        this.mLimit = limit;
    }

    public UrlPathLimitsInfo(UrlPathLimitsInfo pathLimitInfo)
    {
        this(pathLimitInfo.mPagePattern, pathLimitInfo.mLimit);
        // The copy keeps the duplicate flag, unlike the two-argument constructor, which leaves it
        // false.
        this.mIsDuplicate = pathLimitInfo.mIsDuplicate;
    }

    public String getPagePattern()
    {
        return mPagePattern;
    }

    public final void setPagePattern( final String pagePattern )
    {
        // The cached compile is not cleared here; validator() passes the current pattern to
        // getOrCompile on every use.
        this.mPagePattern = pagePattern;
    }

    public final int getLimit()
    {
        return mLimit;
    }

    public final void setLimit( final int limit )
    {
        this.mLimit = limit;
    }

    /**
     * @return boolean whether this row duplicates a pattern already present.
     */
    public final boolean isDuplicate()
    {
        return mIsDuplicate;
    }

    /** Marks whether this row duplicates another. */
    public final void setDuplicate(final boolean duplicate)
    {
        this.mIsDuplicate = duplicate;
    }

    /**
     * @return boolean whether the pattern is invalid.
     */
    public final boolean isInvalid()
    {
        return !validator().valid();
    }

    /**
     * @return String error message.
     */
    public final String getErrorMessage()
    {
        return validator().errorMessage();
    }

    /**
     * Whether {@code url} matches this rule's pattern, found anywhere. False
     * when no compiled pattern is available.
     *
     * @param url absolute URL to test.
     * @return boolean whether the pattern is found in the URL.
     */
    public final boolean matches(final String url)
    {
        final Pattern pattern = validator().pattern();
        // find() searches anywhere in the URL, not the whole string. A missing compiled pattern
        // gives false rather than throwing.
        return pattern != null && pattern.matcher(url).find();
    }

    /**
     * Compile the pattern, localising the PatternSyntaxException message raised
     * directly by Pattern.compile.
     *
     * @param regex the regex to compile.
     * @return ValidationResult valid when it compiles, carrying the localised error otherwise.
     */
    public static ValidationResult validatePattern(final String regex)
    {
        ValidationResult result = ValidationResult.ofValid();

        try
        {
            // The compiled result is discarded; only whether compilation throws matters here.
            // DOTALL lets '.' match line terminators.
            Pattern.compile(regex, Pattern.DOTALL);
        }
        catch (final PatternSyntaxException e)
        {
            result = ValidationResult.ofInvalid(Messages.translate("custom.regex.error", e.getLocalizedMessage()));
        }

        return result;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        final UrlPathLimitsInfo that = (UrlPathLimitsInfo) o;
        return new EqualsBuilder()
                .append(mLimit, that.mLimit)
                .append(mPagePattern, that.mPagePattern)
                .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
                .append(mPagePattern)
                .append(mLimit)
                .toHashCode();
    }

    @Override
    public String toString()
    {
        return new PrefixedToStringBuilder("UrlPathLimitsInfo", this)
                .append("mPagePattern", mPagePattern)
                .append("mLimit", mLimit)
                .toString();
    }

    private CompiledPattern validator()
    {
        // The previous compile is handed in so reuseOrCompile can reuse it for the same pattern. The
        // write-back is not atomic, so two threads may both compile, and the later write wins.
        final CompiledPattern validator = CompiledPattern.reuseOrCompile(cachedValidator, mPagePattern, requiredPatternMessage);
        cachedValidator = validator;
        return validator;
    }
}
