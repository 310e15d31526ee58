/*
 * Mutable bean for whether page content is limited, its maximum length and start position,
 * defaulting to off, 5000 and 0. Jackson maps it through the annotated JSON names, while writeTo
 * and readFrom use a fixed binary layout of boolean, int, int with no version marker, so the two
 * methods must change together.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Persisted config bean for the per-page content limits section.
 */
public final class PageContentLimitsConfig implements PageContentLimits {

    private static final int DEFAULT_MAX_LENGTH = 5000;

    @JsonProperty("limitPageContent")
    private boolean limitPageContent = false;

    /**
     * Serialised as pageContentMaxLenChars rather than the field name, so the field can be renamed
     * freely, but changing this key stops it matching JSON written earlier.
     */
    @JsonProperty("pageContentMaxLenChars")
    private int maxLenChars = DEFAULT_MAX_LENGTH;

    @JsonProperty("pageContentStartCharNum")
    private int startCharNum = 0;

    @Override
    public boolean isLimitPageContent() {
        return limitPageContent;
    }

    @Override
    public void setLimitPageContent(boolean limitPageContent) {
        this.limitPageContent = limitPageContent;
    }

    @Override
    public int getMaxLenChars() {
        return maxLenChars;
    }

    @Override
    public void setMaxLenChars(int maxLenChars) {
        this.maxLenChars = maxLenChars;
    }

    @Override
    public int getStartCharNum() {
        return startCharNum;
    }

    @Override
    public void setStartCharNum(int startCharNum) {
        this.startCharNum = startCharNum;
    }

    @Override
    public int getDefaultMaxLength() {
        // Always 5000, whatever maxLenChars is currently set to.
        return DEFAULT_MAX_LENGTH;
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("AiPageContentLimitsConfig", this)
                .append("mLimitPageContent", limitPageContent)
                .append("mPageContentMaxLenChars", maxLenChars)
                .append("mPageContentStartCharNum", startCharNum)
                .toString();
    }

    final void writeTo(ObjectOutputStream os) throws IOException {
        os.writeBoolean(limitPageContent);
        os.writeInt(maxLenChars);
        os.writeInt(startCharNum);
    }

    static PageContentLimitsConfig readFrom(ObjectInputStream is) throws IOException {
        // Starts from a default instance, but every field is then overwritten from the stream, so
        // no default survives a read.
        PageContentLimitsConfig data = new PageContentLimitsConfig();
        data.limitPageContent = is.readBoolean();
        data.maxLenChars = is.readInt();
        data.startCharNum = is.readInt();
        return data;
    }
}
