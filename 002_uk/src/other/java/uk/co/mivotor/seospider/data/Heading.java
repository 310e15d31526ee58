/*
 * Holds one heading's text and whether it came from text or an image alt, with value equality over
 * both fields and a hand-written stream format. The constructor stores the result of a call on the
 * given text, not the text itself. Because read goes through the constructor, a round trip passes
 * the text through that call again.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class Heading {
    private static final long serialVersionUID = 1L;
    /**
     * Not final, so transform can replace the text in place. That changes equals and hashCode
     * results, which matters for headings already held in hash-based collections.
     */
    private String content;
    private final HeadingSource source;

    public Heading(String s, HeadingSource headingSource) {
        content = uk.co.mivotor.seospider.db.id981921641.id1986286646(s, 4000, "CrawlerModeData mH1s");
        source = headingSource;
    }

    public final String getContent() {
        return content;
    }

    public final HeadingSource getSource() {
        return source;
    }

    public final void transform(uk.co.mivotor.seospider.storage.id1310657467 storage) {
        content = storage.id1986286646(content);
    }

    /**
     * Writes a version long, then the text, then the enum object; read must consume them in this
     * order. writeUTF throws on null text or on text whose encoded form exceeds 65535 bytes.
     */
    public final void write(final ObjectOutputStream outputStream) throws IOException {
        outputStream.writeLong(1L);
        outputStream.writeUTF(this.content);
        outputStream.writeObject(this.source);
    }

    /**
     * The version long is read and discarded, so no branching on format happens here.
     */
    public static Heading read(final ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
        inputStream.readLong();
        final String content = inputStream.readUTF();
        final HeadingSource source = (HeadingSource)inputStream.readObject();
        return new Heading(content, source);
    }

    @Override
    public final String toString() {
        return (new uk.co.mivotor.utils.R.id406866189("Heading", this)).id1986286646("mContent", this.content).id1986286646("mSource", this.source).toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            final Heading heading = (Heading)other;
            return  (new EqualsBuilder()).append(this.content, heading.content).append(this.source, heading.source).isEquals();
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return (new HashCodeBuilder(19, 43)).append(this.content).append(this.source).toHashCode();
    }

    public enum HeadingSource {
        TEXT,
        IMG_ALT
    }
}
