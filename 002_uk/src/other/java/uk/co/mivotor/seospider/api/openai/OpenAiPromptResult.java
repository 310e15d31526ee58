/*
 * Prompt result that also records rate-limit figures taken from response headers, and round-trips
 * through JSON with Gson. toJson first stores the prompt index, content and freshly parsed rate
 * limits on this object and then serialises it. fromJson parses a copy and moves its prompt index,
 * content, error flag and rate limits back into this instance. equals and hashCode add the rate
 * limits to the superclass comparison.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.Gson;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.api.ai.PromptResult;

public final class OpenAiPromptResult extends PromptResult {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds -1 in every field until toJson or fromJson replaces it.
	 */
	private OpenAiRateLimitVals rateLimitVals = new OpenAiRateLimitVals();

	public OpenAiPromptResult() {
	}

	/**
	 * This changes this object's state as a side effect, so the returned JSON and the object agree
	 * afterwards.
	 */
	@Override
	public final String toJson(final seo.spider.spider.a.id234677204 headers, final String content, final int promptIdx) {
		final Gson gson = new Gson();
		this.promptIdx = promptIdx;
		this.content = content;
		rateLimitVals = new OpenAiRateLimitVals(headers);
		return gson.toJson(this, OpenAiPromptResult.class);
	}

	/**
	 * Only these four fields are copied from the parsed object into this instance.
	 */
	@Override
	public final void fromJson(final String json) {
		final Gson gson = new Gson();
		final OpenAiPromptResult other = gson.fromJson(json, OpenAiPromptResult.class);
		promptIdx = other.promptIdx;
		content = other.content;
		isError = other.isError;
		rateLimitVals = other.rateLimitVals;
	}

	public final OpenAiRateLimitVals getRateLimitVals() {
		return rateLimitVals;
	}

	@Override
	public final String toString() {
		return new uk.co.mivotor.utils.R.id406866189("OpenAiPromptResult", this)
			.id1986286646("promptIdx", promptIdx)
			.id1986286646("content", content)
			.id1986286646("isError", isError)
			.id1986286646("rateLimitVals", rateLimitVals)
			.toString();
	}

	@Override
	public final boolean equals(final Object obj) {
		return (this == obj) ||
			   ((obj instanceof OpenAiPromptResult other) &&
			    super.equals(other) &&
			    Objects.equals(rateLimitVals, other.rateLimitVals));
	}

	/**
	 * Seeds 17 and 37 match the other hash in this package, and the fields used here are the same
	 * ones equals checks, so equal results hash alike.
	 */
	@Override
	public final int hashCode() {
		final HashCodeBuilder hc = new HashCodeBuilder(17, 37);
		hc.appendSuper(super.hashCode());
		hc.append(rateLimitVals);
		return hc.toHashCode();
	}
}
