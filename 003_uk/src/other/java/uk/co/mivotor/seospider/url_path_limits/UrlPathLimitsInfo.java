/*
 * Holds one URL path limit: a regex page pattern with a numeric limit, plus a duplicate flag set
 * from outside. validate checks the entry, and compilePattern compiles the pattern only when it
 * passes. matches relies on that compiled form, so compilePattern must run again after the
 * pattern, limit or duplicate flag changes.
 */
package uk.co.mivotor.seospider.url_path_limits;

import java.io.Serializable;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.ExtractionConfigStatus;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.text.RegexUtils;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public class UrlPathLimitsInfo implements Serializable
{
	private static final long	 serialVersionUID		   = 1L;
	/**
	 * Upper bound for a valid limit; validate accepts 1 to 10,000 inclusive.
	 */
	private static int			MAX_LIMIT  = 10_000;
	private static int			MIN_LIMIT  = 1;
	private static int			DEFAULT_LIMIT = 1_000;

	private static final ExtractionConfigStatus	EMPTY_PATTERN_MESSAGE		= ExtractionConfigStatus.ofInvalid(Messages.get("configuration.custom.url_path_limits.validation.empty_pattern"));
	private static final ExtractionConfigStatus	INVALID_REGEX_MESSAGE		= ExtractionConfigStatus.ofInvalid(Messages.get("configuration.custom.url_path_limits.validation.invalid_regex"));
	private static final ExtractionConfigStatus	DUPLICATE_PATTERN_MESSAGE	= ExtractionConfigStatus.ofInvalid(Messages.get("configuration.custom.url_path_limits.validation.duplicate_pattern"));
	private static final ExtractionConfigStatus	INVALID_LIMIT_MESSAGE		= ExtractionConfigStatus.ofInvalid(Messages.get("configuration.custom.url_path_limits.validation.invalid_limit"));

	private String    		mPagePattern;

	/**
	 * Stays null until compilePattern succeeds; the setters neither clear nor refresh it.
	 */
	private Pattern		mCompiledPattern			= null;

	private int				mLimit;

	/**
	 * Not part of equals or hashCode; it only turns validate's result into the duplicate error.
	 */
	private boolean			mIsDuplicate = false;

	public UrlPathLimitsInfo(String pagePattern, int limit)
	{
		mPagePattern = pagePattern;
		mLimit = limit;
	}

	public UrlPathLimitsInfo(UrlPathLimitsInfo urlPathLimitsInfo)
	{
		mPagePattern = urlPathLimitsInfo.mPagePattern;
		mLimit = urlPathLimitsInfo.mLimit;
		// The compiled Pattern is shared with the source entry rather than recompiled.
		mCompiledPattern = urlPathLimitsInfo.mCompiledPattern;
		mIsDuplicate = urlPathLimitsInfo.mIsDuplicate;
	}

	/**
	 * Compiles the page pattern, but only when this entry validates
	 */
	public void compilePattern()
	{
		ExtractionConfigStatus status = validate();
		
		if (status.isValid())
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

	public final boolean matches(String url)
	{
		// Uses find, so the pattern may match anywhere in the URL: /blog/ matches /en/blog/post.
		// An entry that was never compiled matches nothing.
		boolean matches = false;
		
		// Pattern is not compiled if the page pattern is not valid, just return false then
		matches = mCompiledPattern != null ? mCompiledPattern.matcher(url).find() : false; 
		
		return matches;
	}

	public final ExtractionConfigStatus validate()
	{
		ExtractionConfigStatus status = ExtractionConfigStatus.ofValid();
		// Checks run in a fixed order and the first failure wins: null or blank pattern, then
		// invalid regex, then duplicate, then limit. A valid duplicate pattern with limit 0
		// therefore reports the duplicate error.
		if (mPagePattern != null && !mPagePattern.isBlank())
		{
			if (!RegexUtils.isValidRegex(mPagePattern))
			{
				status = INVALID_REGEX_MESSAGE;
			}
			else if (mIsDuplicate)
			{
				status = DUPLICATE_PATTERN_MESSAGE;
				
			} 
			else if (mLimit <= 0 || mLimit > MAX_LIMIT)
			{
				// Covers zero, negative values and anything above MAX_LIMIT.
				status =  INVALID_LIMIT_MESSAGE;
			}
		}
		else
		{
			status = EMPTY_PATTERN_MESSAGE;
		}
		
		return status;
	}

	@SuppressWarnings("null")
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		UrlPathLimitsInfo other = (UrlPathLimitsInfo) obj;
		// Equality uses only pattern and limit, the same fields hashCode uses.
		return new EqualsBuilder().append(mLimit, other.mLimit).append(mPagePattern, other.mPagePattern).isEquals();
	}

	@SuppressWarnings("null")
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(mPagePattern).append(mLimit).toHashCode();
	}

	@Override
	public String toString()
	{
		return new StyledToStringBuilder("UrlPathLimitsInfo", this).appendField("mPagePattern", mPagePattern).appendInt("mLimit", mLimit).toString();
	}
}
