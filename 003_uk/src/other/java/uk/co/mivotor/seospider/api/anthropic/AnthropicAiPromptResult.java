/*
 * Carries one Anthropic prompt outcome plus rate-limit values taken from the crawl context, and
 * serializes it with Gson. toJson fills in the prompt index, the response text and a fresh
 * AnthropicRateLimits built from the context, then serializes the whole object. fromJson2 parses
 * such a string into a temporary instance and copies the index, content, error flag and limits
 * onto this one. AnthropicRateLimiter relies on this round trip to read the limits back.
 */
package uk.co.mivotor.seospider.api.anthropic;

import com.google.gson.Gson;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.spider.http.CrawlContext;

import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class AnthropicAiPromptResult extends PromptResult {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty limits object, so getRateLimitVals returns an object even before toJson
     * or fromJson2 runs.
     */
    private AnthropicRateLimits rateLimitVals = new AnthropicRateLimits();

    @Override
    public final String toJson(CrawlContext ctx, String response, int promptIdx) {
        final Gson gson = new Gson();
        this.promptIdx = promptIdx;
        this.content = response;
        rateLimitVals = new AnthropicRateLimits(ctx);
        return gson.toJson(this, AnthropicAiPromptResult.class);
    }

    @Override
    public final void fromJson2(String json) {
        final Gson gson = new Gson();
        AnthropicAiPromptResult result = gson.fromJson(json, AnthropicAiPromptResult.class);
        promptIdx = result.promptIdx;
        content = result.content;
        isError = result.isError;
        rateLimitVals = result.rateLimitVals;
    }


    public final AnthropicRateLimits getRateLimitVals() {
        return rateLimitVals;
    }

    @Override
    public String toString() {
        return new StyledToStringBuilder("AnthropicAiPromptResult", this)
            .appendInt("promptIdx", promptIdx)
            .appendField("content", content)
            .appendBoolean("isError", isError)
            .appendField("rateLimitVals", rateLimitVals)
            .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AnthropicAiPromptResult that)) return false;
        // Equality adds the limits to the superclass comparison. hashCode mixes the same value
        // into the superclass hash, so equal objects hash alike.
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
