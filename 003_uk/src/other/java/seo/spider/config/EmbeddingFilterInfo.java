/*
 * Holds two regular expression strings, a main one and another, and keeps a compiled Pattern, a
 * validity flag and an error message for each. Every path that changes a string (the setters, both
 * constructors and deserialization) recompiles it at once, so the flags and patterns follow the
 * strings. The Patterns are transient and rebuilt after reading, while equals and hashCode use
 * only the strings and their validity state.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Represent a Regex filter with a specified regex pattern.
 *
 */
public class EmbeddingFilterInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * These are not serialized; readObject recompiles both from the stored strings.
	 */
	private transient Pattern regexPattern;
	private transient Pattern otherRegexPattern;
	private String mRegEx;
	private String mOtherRegEx;
	private boolean mIsRegExValid;
	private String mRegExInvalidReason;
	private boolean mIsOtherRegExValid;
	private String mOtherRegExInvalidReason;

	public EmbeddingFilterInfo()
	{
		mRegEx = "";
		mOtherRegEx = "";

		// Empty strings compile to patterns that match the empty string, so a new instance starts
		// valid.
		compileRegEx();
		compileOtherRegEx();
	}

	public EmbeddingFilterInfo(final EmbeddingFilterInfo info)
	{
		mRegEx = info.mRegEx;
		mOtherRegEx = info.mOtherRegEx;
		mIsRegExValid = info.mIsRegExValid;
		mRegExInvalidReason = info.mRegExInvalidReason;
		mIsOtherRegExValid = info.mIsOtherRegExValid;
		mOtherRegExInvalidReason = info.mOtherRegExInvalidReason;

		// Recompiling resets the copied flags and reasons from the strings and gives this instance
		// its own Pattern objects.
		compileRegEx();
		compileOtherRegEx();
	}

	public boolean isValid()
	{
		// True only when both expressions compiled.
		if(mIsRegExValid && mIsOtherRegExValid == true)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final Pattern getPattern()
	{
		return regexPattern;
	}

	public Pattern getOtherPattern()
	{
		return otherRegexPattern;
	}

	/**
	 * The Regex string.
	 *
	 * @return
	 */
	public final String getRegEx()
	{
		return mRegEx;
	}

	/**
	 * The Regex string.
	 *
	 */
	public final void setRegEx(final String regex)
	{
		mRegEx = regex;
		compileRegEx();
	}

	/**
	 * The other Regex string.
	 *
	 * @return
	 */
	public final String getOtherRegEx()
	{
		return mOtherRegEx;
	}

	/**
	 * The other Regex string.
	 *
	 */
	public final void setOtherRegEx(final String regex)
	{
		mOtherRegEx = regex;
		compileOtherRegEx();
	}

	/**
	 * True if the regex is valid.
	 *
	 * @return
	 */
	public final boolean isRegExValid()
	{
		return mIsRegExValid;
	}

	public final String getRegExInvalidReason()
	{
		return mRegExInvalidReason;
	}

	public final boolean isOtherRegExValid()
	{
		return mIsOtherRegExValid;
	}

	public final String getOtherRegExInvalidReason()
	{
		return mOtherRegExInvalidReason;
	}

	private void compileRegEx()
	{
		// The flag is cleared before compiling, so a failure leaves it false. The old Pattern is
		// not cleared, so after a failed compile getPattern still returns the last successful one,
		// or null after deserialization if none compiled. A null regex throws
		// NullPointerException, which is not caught here.
		mIsRegExValid = false;
		try
		{
			regexPattern = Pattern.compile(mRegEx);
			mIsRegExValid = true;
			mRegExInvalidReason = "";
		}
		catch (PatternSyntaxException exception)
		{
			mRegExInvalidReason = exception.getLocalizedMessage();
		}
	}

	private void compileOtherRegEx()
	{
		mIsOtherRegExValid = false;
		try
		{
			otherRegexPattern = Pattern.compile(mOtherRegEx);
			mIsOtherRegExValid = true;
			mOtherRegExInvalidReason = "";
		}
		catch (PatternSyntaxException exception)
		{
			// The exception's localized message becomes the reason for the other expression; on
			// success the reason is reset to an empty string.
			mOtherRegExInvalidReason = exception.getLocalizedMessage();
		}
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

		EmbeddingFilterInfo that = (EmbeddingFilterInfo) o;

		return new EqualsBuilder()
				.append(mRegEx, that.mRegEx)
				.append(mOtherRegEx, that.mOtherRegEx)
				.append(mIsRegExValid, that.mIsRegExValid)
				.append(mRegExInvalidReason, that.mRegExInvalidReason)
				.append(mIsOtherRegExValid, that.mIsOtherRegExValid)
				.append(mOtherRegExInvalidReason, that.mOtherRegExInvalidReason)
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(mRegEx)
				.append(mOtherRegEx)
				.append(mIsRegExValid)
				.append(mRegExInvalidReason)
				.append(mIsOtherRegExValid)
				.append(mOtherRegExInvalidReason)
				.toHashCode();
	}

	@Override
	public String toString()
	{
		return new StyledToStringBuilder("CustomLinkPositionInfo", this)
				.appendField("mRegEx", mRegEx)
				.appendField("mOtherRegEx", mOtherRegEx)
				.appendBoolean("mIsRegExValid", mIsRegExValid)
				.appendField("mRegExInvalidReason", mRegExInvalidReason)
				.appendBoolean("mIsOtherRegExValid", mIsOtherRegExValid)
				.appendField("mOtherRegExInvalidReason", mOtherRegExInvalidReason)
				.toString();
	}

	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Restores the strings, flags and reasons, after which recompiling rebuilds the transient
		// patterns and recomputes the flags and reasons from the strings.
		in.defaultReadObject();

		compileRegEx();
		compileOtherRegEx();
	}
}
