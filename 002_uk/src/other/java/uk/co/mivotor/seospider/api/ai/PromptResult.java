/*
 * Holds one prompt's index, content and error flag and turns them into JSON with Gson. AiCaller
 * fills the provider's instance through toJson or toErrorJson, chosen by ResultFlags.isStructured
 * on the HTTP code, and fromJson reads such JSON back into an existing object.
 */
package uk.co.mivotor.seospider.api.ai;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.spider.a.ResponseBody;
import uk.co.mivotor.seospider.api.h.PromptResultMap;
import uk.co.mivotor.utils.R.ToStringHelper;

public class PromptResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 until an index is written; findByIndex compares against this field directly.
	 */
	protected int promptIdx = -1;
	protected String content = "";
	protected boolean isError = false;

	public PromptResult(int promptIdx, String content, boolean isError)
	{
		this.promptIdx = promptIdx;
		this.content = content;
		this.isError = isError;
	}

	//Serde
	public PromptResult() {}

	/**
	 * Overwrites promptIdx and content on this instance, keeps the current isError, and serializes
	 * all three fields.
	 */
	public String toJson(ResponseBody body, String content, int promptIdx)
	{
		final Gson gson = new Gson();
		this.promptIdx = promptIdx;
		this.content = content;
		return gson.toJson(this, PromptResult.class);
	}

	/**
	 * Like toJson but also sets isError to true, which stays set on this instance for any later
	 * call.
	 */
	public final String toErrorJson(String content, int promptIdx)
	{
		final Gson gson = new Gson();
		this.promptIdx = promptIdx;
		this.content = content;
		isError = true;

		return gson.toJson(this, PromptResult.class);
	}

	/**
	 * Copies the three fields from a freshly parsed instance into this one; a field missing from
	 * the JSON takes the no-argument constructor's default, such as -1 for promptIdx, and a null
	 * or empty string leaves result null.
	 */
	public void fromJson(String json)
	{
		final Gson gson = new Gson();
		final PromptResult result = gson.fromJson(json, PromptResult.class);
		promptIdx = result.promptIdx;
		content = result.content;
		isError = result.isError;
	}

	public final int getPromptIdx()
	{
		return promptIdx;
	}

	public final String getContent()
	{
		return content;
	}

	public final boolean isError()
	{
		return isError;
	}

	/**
	 * Drops the map keys and keeps the values in the order entries() yields them; toList returns
	 * an unmodifiable list.
	 */
	public static List<PromptResult> valuesOf(PromptResultMap promptResults)
	{
		return promptResults.entries().stream()
				.map(Map.Entry::getValue)
				.toList();
	}

	/**
	 * Returns the first match in list order, so later results with the same index are ignored;
	 * empty when none match.
	 */
	public static Optional<PromptResult> findByIndex(List<PromptResult> values, int index)
	{
		return values.stream().filter(r -> r.promptIdx == index).findFirst();
	}

	@Override
	public String toString()
	{
		return new ToStringHelper("GenericPromptResult", this)
		               .append("promptIdx", promptIdx)
		               .append("content", content)
		               .append("isError", isError)
		               .toString();
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{ return true; }
		// The pattern match also accepts subclasses; the same three fields are compared here and
		// hashed in hashCode.
		if (!(o instanceof PromptResult that))
		{ return false; }

		return promptIdx == that.promptIdx
		       && Objects.equals(content, that.content)
		       && isError == that.isError;
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
		               .append(promptIdx)
		               .append(content)
		               .append(isError)
		               .toHashCode();
	}
}
