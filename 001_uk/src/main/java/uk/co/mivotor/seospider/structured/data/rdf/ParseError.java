package uk.co.mivotor.seospider.structured.data.rdf;

/**
 * An error found while parsing structured data, with the line and column it was found at (-1 when
 * the position is not known).
 */
public final class ParseError {

    private final String message;
    private final long line;
    private final long column;

    public ParseError(final String message, final long line, final long column) {
        this.message = message;
        this.line = line;
        this.column = column;
    }

    public String getMessage() {
        return message;
    }

    public long getLine() {
        return line;
    }

    public long getColumn() {
        return column;
    }

    @Override
    public String toString() {
        // For example "bad token (3, 14)". An unknown position prints as "(-1, -1)".
        return "%s (%d, %d)".formatted(message, line, column);
    }
}
