/*
 * Holds one URL path limit rule: a regex page pattern, an integer limit and a duplicate flag that
 * callers set from outside. getValidationError checks the rule, compilePattern caches a compiled
 * Pattern only when that check passes, and matches relies on that cache, so it returns false until
 * compilePattern has succeeded. Equality and hashing use only the pattern text and the limit.
 */
package uk.co.mivotor.seospider.url_path_limits;

import java.io.Serializable;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.ValidationMessage;

import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.R.RegexValidator;
import uk.co.mivotor.utils.R.ToStringBuilder;

public class UrlPathLimitsInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Upper bound used by getValidationError: a limit of 10,000 passes and 10,001 is rejected.
     */
    private static int MAX_LIMIT = 10_000;
    private static int MIN_LIMIT = 1;
    private static int DEFAULT_LIMIT = 1_000;

    private static final ValidationMessage EMPTY_PATTERN_ERROR = ValidationMessage.of(Messages.get("configuration.custom.url_path_limits.validation.empty_pattern"));
    private static final ValidationMessage INVALID_REGEX_ERROR = ValidationMessage.of(Messages.get("configuration.custom.url_path_limits.validation.invalid_regex"));
    private static final ValidationMessage DUPLICATE_PATTERN_ERROR = ValidationMessage.of(Messages.get("configuration.custom.url_path_limits.validation.duplicate_pattern"));
    private static final ValidationMessage INVALID_LIMIT_ERROR = ValidationMessage.of(Messages.get("configuration.custom.url_path_limits.validation.invalid_limit"));

    private String mPagePattern;
    /**
     * Stays null until compilePattern succeeds; setPagePattern does not clear it, so matches keeps
     * using the earlier compiled pattern until compilePattern is called again.
     */
    private Pattern mCompiledPattern = null;
    private int mLimit;
    /**
     * Reported as an error only when the pattern is non-blank and a valid regex, and ignored by
     * equals and hashCode.
     */
    private boolean mIsDuplicate = false;

    public UrlPathLimitsInfo(String pagePattern, int limit)
    {
        mPagePattern = pagePattern;
        // The limit argument is stored here. Every rule built by this constructor starts at
        // the given limit until setLimit is called.
        mLimit = limit;
    }

    /**
     * The copy shares the same compiled Pattern instance and keeps the duplicate flag.
     */
    public UrlPathLimitsInfo(UrlPathLimitsInfo pathLimitsInfo)
    {
        mPagePattern = pathLimitsInfo.mPagePattern;
        mLimit = pathLimitsInfo.mLimit;
        mCompiledPattern = pathLimitsInfo.mCompiledPattern;
        mIsDuplicate = pathLimitsInfo.mIsDuplicate;
    }

    /**
     * When validation fails, any pattern compiled earlier is left in place.
     */
    public void compilePattern()
    {
        if (getValidationError().isValid())
        {
            mCompiledPattern = Pattern.compile(mPagePattern);
        }
    }

    public final String getPagePattern()
    {
        return mPagePattern;
    }

    public final void setPagePattern(String pagePattern)
    {
        mPagePattern = pagePattern;
    }

    public final int getLimit()
    {
        return mLimit;
    }

    public final void setLimit(int limit)
    {
        mLimit = limit;
    }

    public final void setDuplicate(boolean isDuplicate)
    {
        mIsDuplicate = isDuplicate;
    }

    /**
     * Uses find, so the pattern may match anywhere in the string: pattern "blog" matches
     * "/news/blog/1".
     */
    public final boolean matches(String str)
    {
        return (mCompiledPattern != null) && mCompiledPattern.matcher(str).find();
    }

    /**
     * Only the first failing check is reported, in the order empty, regex, duplicate, limit; a
     * blank pattern such as "  " gives the empty-pattern error whatever the limit, and a limit of
     * 0 fails while 1 passes.
     */
    public final ValidationMessage getValidationError()
    {
        ValidationMessage errorMessage = ValidationMessage.none();

        if (mPagePattern != null && !mPagePattern.isBlank())
        {
            if (!RegexValidator.isValid(mPagePattern))
            {
                errorMessage = INVALID_REGEX_ERROR;
            }
            else if (mIsDuplicate)
            {
                errorMessage = DUPLICATE_PATTERN_ERROR;
            }
            else if (mLimit <= 0 || mLimit > MAX_LIMIT)
            {
                errorMessage = INVALID_LIMIT_ERROR;
            }
        }
        else
        {
            errorMessage = EMPTY_PATTERN_ERROR;
        }

        return errorMessage;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean isEqual = true;

        if (this != obj)
        {
            if (obj == null || getClass() != obj.getClass())
            {
                isEqual = false;
            }
            else
            {
                UrlPathLimitsInfo that = (UrlPathLimitsInfo) obj;
                // The duplicate flag and compiled pattern are left out, consistent with hashCode
                // below.
                isEqual = new EqualsBuilder()
                        .append(mLimit, that.mLimit)
                        .append(mPagePattern, that.mPagePattern)
                        .isEquals();
            }
        }

        return isEqual;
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
        return new ToStringBuilder("UrlPathLimitsInfo", this)
                .append("mPagePattern", mPagePattern)
                .append("mLimit", mLimit)
                .toString();
    }
}
