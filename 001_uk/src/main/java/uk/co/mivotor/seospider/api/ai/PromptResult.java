/*
 * Holds one prompt's outcome: its index, the returned text and an error flag. The toJson methods
 * set fields on this instance and then serialize all three with Gson, and fromJson2 parses such
 * JSON and copies the fields in. One object is therefore filled and read through those methods in
 * turn. Equality and hash codes use the same three fields.
 */
package uk.co.mivotor.seospider.api.ai;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class PromptResult implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Gson builds through the no-argument constructor, so any field absent from parsed JSON keeps
     * these defaults of -1, empty text and false.
     */
    protected int promptIdx = -1;
    protected String content = "";
    protected boolean isError = false;

    public PromptResult(int promptIdx, String content, boolean isError) {
        this.promptIdx = promptIdx;
        this.content = content;
        this.isError = isError;
    }

    public PromptResult() {
    }

    /**
     * Overwrites promptIdx and content on this instance before serializing; isError keeps its
     * current value, and the headers are not read.
     */
    public String toJson(HttpHeaders headers, String content, int promptIdx) {
        Gson json = new Gson();
        this.promptIdx = promptIdx;
        this.content = content;
        return json.toJson(this, PromptResult.class);
    }

    /**
     * Also sets isError to true, and the flag stays set on this object afterwards.
     */
    public final String toErrorJson(String content, int promptIdx) {
        Gson json = new Gson();
        this.promptIdx = promptIdx;
        this.content = content;
        this.isError = true;
        return json.toJson(this, PromptResult.class);
    }

    /**
     * Parses into a temporary instance and copies all three fields, so
     * fromJson2(toErrorJson("timeout", 2)) leaves promptIdx 2, content "timeout" and isError true.
     * Only PromptResult's own fields are read, since parsing targets PromptResult.class.
     */
    public void fromJson2(String data) {
        Gson json = new Gson();
        PromptResult genericPromptResult = json.fromJson(data, PromptResult.class);
        this.promptIdx = genericPromptResult.promptIdx;
        this.content = genericPromptResult.content;
        this.isError = genericPromptResult.isError;
    }

    public final int getPromptIdx() {
        return promptIdx;
    }

    public final String getContent() {
        return content;
    }

    public final boolean isError() {
        return isError;
    }

    /**
     * Casts each entry value, so a value that is not a PromptResult throws ClassCastException.
     */
    public static List<PromptResult> fromResponse(ApiMetrics apiMetrics) {
        return apiMetrics.getEntries().stream()
                .map(entry -> (PromptResult) entry.getValue())
                .toList();
    }

    /**
     * Returns the first result with a matching index and ignores any later duplicates; an empty
     * Optional means no result matched.
     */
    public static Optional<PromptResult> findByIndex(List<PromptResult> promptResults, int index) {
        return promptResults.stream()
                .filter(result -> result.promptIdx == index)
                .findFirst();
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("GenericPromptResult", this)
                .append("promptIdx", this.promptIdx)
                .append("content", this.content)
                .append("isError", this.isError)
                .toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PromptResult)) {
            return false;
        } else {
            PromptResult result = (PromptResult)other;
            // Content is compared with Objects.equals, so a null content matches only another
            // null.
            return this.promptIdx == result.promptIdx && Objects.equals(this.content, result.content) && this.isError == result.isError;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal results always get equal hash codes.
        return (new HashCodeBuilder(17, 37))
                .append(this.promptIdx)
                .append(this.content)
                .append(this.isError)
                .toHashCode();
    }
}
