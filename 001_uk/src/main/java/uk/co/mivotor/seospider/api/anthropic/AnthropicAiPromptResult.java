/*
 * Wraps one prompt's outcome together with the Anthropic rate-limit values read from the response
 * headers, and converts it to and from JSON with Gson. toJson first sets the index, content and
 * rate limits on this object and then serialises it, so calling it changes the object. fromJson2
 * reads the JSON into a separate instance and copies its fields across. Equality and hashing
 * extend the superclass's with the rate-limit values.
 */
package uk.co.mivotor.seospider.api.anthropic;

import com.google.gson.Gson;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.spider.headers.HttpHeaders;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Anthropic prompt result, including the rate limit values from the response headers.
 */
public final class AnthropicAiPromptResult extends PromptResult {
    private static final long serialVersionUID = 1L;
    /**
     * Starts with every value at -1, so a result never filled from headers still serialises and
     * compares.
     */
    private AnthropicAiRateLimitVals rateLimitVals = new AnthropicAiRateLimitVals();
    @Override
    public final String toJson(
        final HttpHeaders eHeaders, final String pContent, final int pPromptIdx) {
        final Gson gson = new Gson();
        promptIdx = pPromptIdx;
        this.content = pContent;
        // Replaced on every call, so values from an earlier response are never kept; headers that
        // are absent or unparsable leave their field at -1.
        rateLimitVals = new AnthropicAiRateLimitVals(eHeaders);
        final String json = gson.toJson(this, AnthropicAiPromptResult.class);
        return json;
    }

    @Override
    public final void fromJson2(final String pJsonContent) {
        final Gson gson = new Gson();
        // Gson returns a new instance, so promptIdx, content, isError and the rate limits are
        // copied from it into this one.
        final AnthropicAiPromptResult temp = gson.fromJson(pJsonContent, AnthropicAiPromptResult.class);
        this.promptIdx = temp.promptIdx;
        this.content = temp.content;
        this.isError = temp.isError;
        this.rateLimitVals = temp.rateLimitVals;
    }

    public AnthropicAiRateLimitVals getRateLimitVals() {
        return rateLimitVals;
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("AnthropicAiPromptResult", this)
            .append("promptIdx", promptIdx)
            .append("content", content)
            .append("isError", isError)
            .append("rateLimitVals", rateLimitVals)
            .toString();
    }

    @Override
    public boolean equals(final Object pO) {
        if (this == pO) {
            return true;
        }
        if (!(pO instanceof AnthropicAiPromptResult)) {
            return false;
        }
        AnthropicAiPromptResult that = (AnthropicAiPromptResult) pO;
        // Two results with equal base fields but different rate limits are not equal.
        return super.equals(that) && Objects.equals(rateLimitVals, that.rateLimitVals);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .appendSuper(super.hashCode())
            .append(rateLimitVals)
            .toHashCode();
    }
}
