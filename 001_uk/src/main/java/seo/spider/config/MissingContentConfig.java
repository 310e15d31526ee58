/*
 * Holds a missing-content toggle, off by default, and a replacement string, empty by default,
 * exposed as the enabled/value pair of ToggleableValue. Jackson maps the two fields under their
 * JsonProperty names. The owning AI configs embed them in their binary files through writeTo and
 * readFrom.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * AI content-generation settings for pages without content: the "allow missing content" toggle plus the
 * replacement text used in its place.
 */
public final class MissingContentConfig implements ToggleableValue {

    private static boolean initialized = false;

    private static String defaultReplacementText = "";

    @JsonProperty("allowMissingContent")
    private boolean allowMissingContent = false;

    @JsonProperty("missingContentReplacement")
    private String missingContentReplacement = "";

    @Override
    public boolean isEnabled() {
        return allowMissingContent;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        this.allowMissingContent = enabled;
    }

    @Override
    public String getValue() {
        return missingContentReplacement;
    }

    @Override
    public void setValue(final String replacement) {
        this.missingContentReplacement = replacement;
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("AiMissingContentConfig", this)
                .append("mAllowMissingContent", allowMissingContent)
                .append("mMissingContentReplacement", missingContentReplacement)
                .toString();
    }

    /**
     * Writes the flag and then the text. readFrom must read them in this same order, and the
     * owning config's next field starts right after them in the stream.
     */
    void writeTo(final ObjectOutputStream out) throws IOException {
        out.writeBoolean(allowMissingContent);
        out.writeUTF(missingContentReplacement);
    }

    /**
     * Builds a new instance rather than filling an existing one, so callers replace their field
     * with the result.
     */
    static MissingContentConfig readFrom(final ObjectInputStream in) throws IOException {
        final MissingContentConfig cfg = new MissingContentConfig();
        cfg.allowMissingContent = in.readBoolean();
        cfg.missingContentReplacement = in.readUTF();
        return cfg;
    }
}
