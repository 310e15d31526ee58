/*
 * Reads logs with the header-line tokeniser and treats every line starting with '#' as a comment.
 * No line is ever a keys line, so linesOfType(KEYS_LINE) always returns an empty list.
 */
package uk.co.mivotor.analyser.g.e;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import uk.co.mivotor.analyser.g.TextLine;

public final class HashCommentReader extends AbstractLogReader {
    public HashCommentReader(final File fileSource) throws FileNotFoundException, UnsupportedEncodingException {
        super(fileSource, uk.co.mivotor.analyser.g.g.LineTokenisers.headerLine());
    }

    @Override
    protected final boolean isKeysLine(final TextLine logLine) {
        return false;
    }

    @Override
    protected final boolean isComment(final TextLine logLine) {
        return logLine.text().startsWith("#");
    }
}
