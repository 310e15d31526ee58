/*
 * Extends the base prompt result with the rate-limit values parsed from OpenAI response headers
 * and stores it as JSON through Gson. toJson first fills this object with the prompt index, the
 * content and fresh rate limits from the headers, then serialises the whole object. fromJson2
 * decodes a separate instance and copies its fields back into this one. equals and hashCode add
 * rateLimitVals to the superclass comparison.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.Gson;

import java.io.Serial;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Open AI requires an extra info regarding header values, will be represented by this class.
 */
public final class OpenAiPromptResult extends PromptResult {

  @Serial
  private static final long serialVersionUID = 1L;

  /**
   * Holds all -1 values until toJson or fromJson2 replaces it.
   */
  private OpenAiRateLimitVals rateLimitVals = new OpenAiRateLimitVals();

  @Override
  public String toJson(HttpHeaders headers, final String content, final int promptIdx) {
    final Gson gson = new Gson();
    // toJson changes this object, so each call overwrites the previous index, content and rate
    // limits.
    this.promptIdx = promptIdx;
    this.content = content;

    this.rateLimitVals = new OpenAiRateLimitVals(headers);

    // Gson writes every field, including the promptIdx, content and isError fields inherited from
    // the superclass.
    return gson.toJson(this, OpenAiPromptResult.class);
  }

  @Override
  public void fromJson2(final String json) {
    // A decoded temporary object is needed because this instance cannot be replaced in place. Only
    // the four fields copied below are taken from it.
    OpenAiPromptResult other = new Gson().fromJson(json, OpenAiPromptResult.class);

    promptIdx = other.promptIdx;
    content = other.content;
    isError = other.isError;
    rateLimitVals = other.rateLimitVals;
  }

  public OpenAiRateLimitVals getRateLimitVals() {
    return rateLimitVals;
  }

  @Override
  public String toString() {
    return new PrefixedToStringBuilder("OpenAiPromptResult", this)
      .append("promptIdx", promptIdx)
      .append("content", content)
      .append("isError", isError)
      .append("rateLimitVals", rateLimitVals)
      .toString();
  }

  @Override
  public boolean equals(Object o) {
    boolean isEq = false;
    if (this == o) {
      isEq = true;
    } else if (!(o instanceof OpenAiPromptResult other)) {
      isEq = false;
    } else {
      // super.equals compares the base fields, and the pattern match above makes sure other is an
      // OpenAiPromptResult before rateLimitVals is compared.
      isEq = super.equals(o) &&
          Objects.equals(rateLimitVals, other.rateLimitVals);
    }
    return isEq;
  }

  @Override
  public int hashCode() {
    // The hash combines the superclass hash with rateLimitVals, the same fields that equals
    // compares.
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .append(rateLimitVals)
        .toHashCode();
  }
}
