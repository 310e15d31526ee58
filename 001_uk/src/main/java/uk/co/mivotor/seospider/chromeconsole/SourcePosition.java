package uk.co.mivotor.seospider.chromeconsole;

/**
 * Represents a position in the source code.
 *
 * @param line   The line number in the source file.
 * @param column The column number in the source file.
 * @param url    The URL of the source file.
 */
record SourcePosition(Integer line, Integer column, String url)
{
}
