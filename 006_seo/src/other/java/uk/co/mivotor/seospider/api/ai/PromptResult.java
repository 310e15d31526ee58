/*
 * Gson-serialisable outcome of one AI prompt, made up of its prompt index, text content and error
 * flag. toJson and errorToJson overwrite this instance's fields before serialising it, and
 * fromJson copies a parsed instance's fields into this one, so each of them mutates the object.
 * Static helpers pull the results out of a storage and pick one by prompt index, and equality and
 * hashing cover the same three fields.
 */
package uk.co.mivotor.seospider.api.ai;

import com.google.gson.Gson;

import java.io.Serial;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Container representing the results of calls to AI endpoints
 */
public class PromptResult implements Serializable {

    @Serial
    private static final long serialVersionUID = 1L;
    
    /**
     * An instance made by the no-argument constructor keeps these defaults of -1, an empty string
     * and false until a JSON method overwrites them.
     */
    protected int promptIdx = -1;
    protected String content = "";
    protected boolean isError = false;

    public PromptResult(int promptIdx, String content, boolean isError) {
        this.promptIdx = promptIdx;
        this.content  = content;
        this.isError = isError;
    }

    public PromptResult() { }

    public String toJson(@Nullable seo.spider.spider.a.id99721133 results, String newContent, int newPromptIdx) {

        Gson gson = new Gson();
        this.promptIdx = newPromptIdx;
        this.content = newContent;
        return gson.toJson(this, PromptResult.class);
    }

    public final String errorToJson(String newContent, int newPromptIdx) {
        Gson gson = new Gson();
        this.promptIdx = newPromptIdx;
        this.content = newContent;
        // Unlike toJson, this always sets isError, and the flag stays set on this instance
        // afterwards.
        this.isError = true;
        return gson.toJson(this, PromptResult.class);
    }

    public void fromJson(String json) {
        Gson gson = new Gson();
        PromptResult promptResult = gson.fromJson(json, PromptResult.class);
        // The fields are copied one by one because Gson builds a separate instance; Gson uses
        // field names, so the JSON keys are promptIdx, content and isError.
        this.promptIdx = promptResult.promptIdx;
        this.content = promptResult.content;
        this.isError = promptResult.isError;
    }

    public final int getPromptIdx() { return promptIdx; }
    public final String getContent() { return content; }
    public final boolean isError() { return isError; }

    public static List<PromptResult> fromResults(uk.co.mivotor.seospider.api.g.id storage) {
        return storage.id99721133().stream().map(Map.Entry::getValue).toList();
    }

    /**
     * The first match in list order is returned, so with duplicate indexes the earliest wins, and
     * the Optional is empty when nothing matches.
     */
    public static Optional<PromptResult> findByIndex(List<PromptResult> promptResults, int promptIdx) {
        return promptResults.stream()
            .filter(e -> e.promptIdx == promptIdx)
            .findFirst();
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id228487395("GenericPromptResult", this)
            .id("promptIdx", promptIdx)
            .id("content", content)
            .id("isError", isError)
            .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PromptResult that)) return false;
        return promptIdx == that.promptIdx
            && isError == that.isError
            && Objects.equals(content, that.content);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .append(promptIdx)
            .append(content)
            .append(isError)
            .toHashCode();
    }
}
