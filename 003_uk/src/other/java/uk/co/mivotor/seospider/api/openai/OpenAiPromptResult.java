/*
 * Prompt result that also carries the OpenAI rate-limit header values of the response it came
 * from, written to and read from JSON with Gson. toJson first sets the prompt index, content and a
 * new OpenAiRateLimitVals read from the crawl context on this instance, then serialises it, so
 * calling it changes the object. fromJson2 parses into a separate instance and copies the four
 * fields back.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.Gson;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.spider.http.CrawlContext;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class OpenAiPromptResult extends PromptResult {

    private static final long serialVersionUID = 1L;

    private OpenAiRateLimitVals rateLimitVals = new OpenAiRateLimitVals();

    @Override
    public String toJson(CrawlContext context, String prompt, int index) {
        Gson gson = new Gson();
        // These assignments must come before gson.toJson, because the serialised output reflects
        // the fields at that moment.
        promptIdx = index;
        content = prompt;
        rateLimitVals = new OpenAiRateLimitVals(context);
        return gson.toJson(this, OpenAiPromptResult.class);
    }

    @Override
    public void fromJson2(final String json) {
        Gson gson = new Gson();
        // Gson builds a new object, so its fields are copied across to keep this instance in place
        // for its holders.
        OpenAiPromptResult obj = gson.fromJson(json, OpenAiPromptResult.class);
        this.promptIdx = obj.promptIdx;
        this.content = obj.content;
        this.isError = obj.isError;
        this.rateLimitVals = obj.rateLimitVals;
    }

    public OpenAiRateLimitVals getRateLimitVals() {
        return rateLimitVals;
    }

    @Override
    public String toString() {
        return new StyledToStringBuilder("OpenAiPromptResult", this)
                .appendField("promptIdx", promptIdx)
                .appendField("content", content)
                .appendField("isError", isError)
                .appendField("rateLimitVals", rateLimitVals).toString();
    }

    @Override
    public boolean equals(final Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (!(o instanceof OpenAiPromptResult that)) {
            result = false;
        } else {
            // Adds the rate-limit values to the inherited comparison; hashCode appends the same
            // field on top of the super hash, so equal results hash alike.
            result = super.equals(that)
                && Objects.equals(this.rateLimitVals, that.rateLimitVals);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .appendSuper(super.hashCode())
            .append(rateLimitVals)
            .toHashCode();
    }

}
