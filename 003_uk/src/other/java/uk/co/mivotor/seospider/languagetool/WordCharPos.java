/*
 * Holds a from/to character position pair that Gson serializes under the names "from" and "to".
 * Two instances are equal when both positions match.
 */
package uk.co.mivotor.seospider.languagetool;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class WordCharPos {
    @SerializedName("from")
    private int from;
    @SerializedName("to")
    private int to;

    /**
     * The constructor is package-private, so only code in this package creates positions. No
     * method in this class changes the fields afterwards, which keeps equals and hashCode
     * consistent for a stored instance.
     */
    WordCharPos(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public final int getFrom() {
        return from;
    }

    public final int getTo() {
        return to;
    }

    @Override
    public final String toString() {
        return new StyledToStringBuilder("WordCharPos", this)
                .appendField("from", from)
                .appendField("to", to)
                .toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WordCharPos that = (WordCharPos) o;
        return new EqualsBuilder()
            .append(this.from, that.from)
            .append(to, that.to)
            .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
            .append(from)
            .append(to)
            .toHashCode();
    }
}
