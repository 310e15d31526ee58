/*
 * Carries a prompt index, text and error flag. toJson and toErrorJson overwrite this instance's
 * fields before serialising it, so the object itself changes. fromJson2 parses into a new object
 * and copies its fields into this one. The static helpers pull results out of ApiMetrics and find
 * one by prompt index. Equality and hashing cover all three fields.
 */
package uk.co.mivotor.seospider.api.ai;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.spider.crawl.CrawlContext;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Result of a single AI prompt, written to and read from JSON with Gson.
 */
public class PromptResult implements Serializable {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

	/** The prompt idx. */
	protected int promptIdx = -1;

	/** The generated text. */
	protected String content = "";

	/** Whether the request errored or not. */
	protected boolean isError = false;

	public PromptResult(int promptIdx, String content, boolean isError) {
		this.promptIdx = promptIdx;
		this.content = content;
		this.isError = isError;
	}

	/**
	 * Leaves the index at -1, the content empty and the error flag false.
	 */
	public PromptResult() {
	}

	/**
	 * Sets the index, and sets content to the url, on this instance and serialises it; isError
	 * keeps its current value.
	 */
	public String toJson(CrawlContext ctx, String url, int promptIdx) {
		PromptResult newResult = this;
		Gson gson = new Gson();
		newResult.promptIdx = promptIdx;
		newResult.content = url;
		return gson.toJson(newResult, PromptResult.class);
	}

	public final String toErrorJson(String details, int promptIdx) {
		// Turns this instance into an error result and returns its JSON; errorResponse does this
		// on a fresh instance.
		PromptResult newResult = this;
		Gson gson = new Gson();
		newResult.promptIdx = promptIdx;
		newResult.content = details;
		newResult.isError = true;
		return gson.toJson(newResult, PromptResult.class);
	}

	public void fromJson2(String data) {
		// Gson fills a new object, whose fields are then copied so that this instance takes the
		// parsed values.
		PromptResult newResult = new Gson().fromJson(data, PromptResult.class);
		PromptResult promptResult = newResult;
		this.promptIdx = promptResult.promptIdx;
		this.content = promptResult.content;
		this.isError = promptResult.isError;
	}

	// ====================================================================================================
	// Getters
	// ====================================================================================================

	public final int getPromptIdx() {
		return promptIdx;
	}

	public final String getContent() {
		return content;
	}

	public final boolean isError() {
		return isError;
	}

	// ====================================================================================================
	// stream helpers
	// ====================================================================================================

	public static List<PromptResult> fromResults(ApiMetrics results) {
		ApiMetrics apiMetrics = results;
		// Takes the entry values in the metrics' iteration order; toList returns an unmodifiable
		// list.
		return apiMetrics.entries().stream().map(entry -> entry.getValue()).toList();
	}

	public static Optional<PromptResult> findByIndex(List<PromptResult> results, int promptIdx) {

		// Returns the first result whose index matches, or empty if none does; with duplicates,
		// the earliest wins.
		return results
				.stream()
				.filter(data -> {
					PromptResult promptResult = data;
					return data.promptIdx == promptIdx;
				})
				.findFirst();
	}

	// ====================================================================================================
	// stock methods
	// ====================================================================================================

	@Override
	public String toString() {

		return new StyledToStringBuilder("GenericPromptResult", this)
				.appendInt("promptIdx", promptIdx)
				.appendField("content", content)
				.appendBoolean("isError", isError)
				.toString();

	}

	@Override
	public boolean equals(Object obj) {
		boolean eq = false;

		// Equal when all three fields match; because instanceof is used, a subclass instance with
		// the same fields also compares equal.
		if (obj == this) {
			eq = true;
		} else if (obj instanceof PromptResult) {
			PromptResult data = (PromptResult) obj;
			eq = this.promptIdx == ((PromptResult) data).promptIdx
					&& Objects.equals(this.content, data.content)
					&& this.isError == data.isError;
		}

		return eq;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, keeping the two consistent.
		HashCodeBuilder hcb = new HashCodeBuilder(17, 37).append(promptIdx)
				.append(content)
				.append(isError);

		return hcb.toHashCode();
	}
}
