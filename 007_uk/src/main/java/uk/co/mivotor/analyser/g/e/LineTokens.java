/*
 * A classified line that holds its line number, its tokens and its LineType, and is compared and
 * hashed on all three.
 */
package uk.co.mivotor.analyser.g.e;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class LineTokens {
    /**
     * A blank line numbered -1 with no tokens, not tied to any line of a file.
     */
    public static final LineTokens EMPTY = new LineTokens(-1, Collections.emptyList(), LineType.BLANK_LINE);

    private final int mLineNumber;
    private final List<String> mTokens;
    private final LineType mTokenType;

    public LineTokens(int lineNumber, List<String> tokens, LineType tokenType) {
        mLineNumber = lineNumber;
        // The list is stored as given, so later changes the caller makes to it show through
        // tokens().
        mTokens = tokens;
        mTokenType = tokenType;
    }

    public final int lineNumber() {
        return mLineNumber;
    }

    public final List<String> tokens() {
        return mTokens;
    }

    public final int tokenCount() {
        return mTokens.size();
    }

    public final LineType tokenType() {
        return mTokenType;
    }

    @Override
    public final String toString() {
        return "LineTokens [mLineNumber:" + mLineNumber + ", mTokenType:" + mTokenType + ", mTokens:" + mTokens + "]";
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances get equal hashes.
        return new HashCodeBuilder(17, 37)
                .append(mLineNumber)
                .append(mTokens)
                .append(mTokenType)
                .build();
    }

    @Override
    public final boolean equals(Object object) {
        boolean result;
        if (this == object) {
            result = true;
        } else if (!(object instanceof LineTokens)) {
            result = false;
        } else {
            LineTokens logLine = (LineTokens) object;
            // Token lists are compared element by element, so two distinct list objects with the
            // same contents still match.
            result =
                    mLineNumber == logLine.mLineNumber
                            && Objects.equals(mTokens, logLine.mTokens)
                            && mTokenType == logLine.mTokenType;
        }
        return result;
    }
}
