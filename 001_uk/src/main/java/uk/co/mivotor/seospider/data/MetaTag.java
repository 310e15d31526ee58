/*
 * Holds one meta tag's name and content, each cut to 4000 characters by Truncator whenever it is
 * set, and writes and reads them in a fixed binary layout. writeTo and readFrom must stay in step:
 * a long marker, then the name, then the content, as UTF strings. applyStorage replaces both
 * strings with normalised ones. Equality and hashing use both fields together.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jsoup.Jsoup;

import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.Truncator;

/**
 * Represents a meta tag key value pair.
 */
public final class MetaTag {
    private static final long serialVersionUID = 1L;
    private static String descriptionName = "description";
    private static String keywordsName = "keywords";
    private static String fragmentName = "fragment";
    private static String robotsName = "robots";
    private static String robotName = "robot";
    private static String googlebotName = "googlebot";
    /**
     * An immutable list of the three robot-directive names that rejects changes.
     */
    public static final List<String> ROBOT_NAMES = List.of(robotName, robotsName, googlebotName);
    private String name;
    private String content;

    public MetaTag(final String theName, final String theContent) {
        name = Truncator.truncate(theName, 4000, "Meta mName");
        content = Truncator.truncate(theContent, 4000, "Meta mContent");
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String theContent) {
        content = Truncator.truncate(theContent, 4000, "Meta mContent");
    }

    /**
     * Gets the length of the content with any html stripped first.
     */
    public int getContentLength() {
        // zero chars when empty
        return Jsoup.parseBodyFragment(content).body().wholeText().length();
    }

    /**
     * The leading 1L is read and discarded by readFrom, and writeUTF prefixes each string with its
     * encoded length.
     */
    public void writeTo(final ObjectOutputStream out) throws IOException {
        out.writeLong(1L);
        out.writeUTF(name);
        out.writeUTF(content);
    }

    /**
     * Java evaluates arguments left to right, so the first string read becomes the name, matching
     * writeTo; both pass through truncation again.
     */
    public static MetaTag readFrom(final ObjectInputStream in) throws IOException {
        in.readLong();
        return new MetaTag(in.readUTF(), in.readUTF());
    }

    public void applyStorage(final Normaliser normaliser) {
        name = normaliser.normalise(name);
        content = normaliser.normalise(content);
    }

    /**
     * Uses the same two fields as equals, so equal tags always share a hash code.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .append(name)
            .append(content)
            .toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        boolean res = false;
        if (this == obj) {
            res = true;
        } else if (obj instanceof MetaTag) {
            res = Objects.equals(name, ((MetaTag) obj).name) && Objects.equals(content, ((MetaTag) obj).content);
        }
        return res;
    }

    @Override
    public String toString() {
        return "Meta [" + "content=" + this.content + ", name=" + this.name + ']';
    }
}
