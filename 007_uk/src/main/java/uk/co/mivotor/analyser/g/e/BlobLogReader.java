/*
 * Adapts the JSON parser to the log reader interface through a look-ahead buffer of parsed rows.
 * The constructor pre-reads up to 20 rows, so column widths and the latest keys row can be queried
 * before reading starts. After that, each nextLine call pulls one more row from the parser and
 * moves the buffer head forward.
 */
package uk.co.mivotor.analyser.g.e;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class BlobLogReader implements uk.co.mivotor.analyser.g.e.LogReader {

  private final JsonLogReader reader;
  /**
   * Holds the row last returned by nextLine at its head, followed by rows that have been parsed
   * but not yet returned.
   */
  private final LinkedList<LineTokens> buffer = new LinkedList<>();
  private int nextCount;

  BlobLogReader(
      final InputStream inputStream,
      final long streamLength,
      final BlobMode blobType) {
    reader = new JsonLogReader(inputStream, streamLength, blobType);
    fill();
  }

  public static BlobLogReader ofMultiBlob(final InputStream inputStream, final long streamLength) {
    return new BlobLogReader(inputStream, streamLength, BlobMode.MULTI_BLOB);
  }

  public static BlobLogReader ofSingleBlob(final InputStream inputStream,
      final long streamLength) {
    return new BlobLogReader(inputStream, streamLength, BlobMode.SINGLE_BLOB);
  }

  @Override
  public final LineTokens nextLine() {

    // Example: with 20 rows pre-read, the first call appends row 21 and returns row 1 without
    // removing it. The second call appends row 22, drops row 1 and returns row 2. Once the parser
    // is exhausted, the buffer drains and null is returned.
    final LineTokens logRecord;
    if ((logRecord = reader.nextLine()) != null) {
      buffer.addLast(logRecord);
    }

    LineTokens result = null;
    if (!buffer.isEmpty()) {
      if (++nextCount > 1) {
        buffer.removeFirst();
      }
      if (!buffer.isEmpty()) {
        result = buffer.getFirst();
      }
    }

    return result;
  }

  @Override
  public final List<LineTokens> linesOfType(
      final uk.co.mivotor.analyser.g.e.LineType filter) {
    if (filter == uk.co.mivotor.analyser.g.e.LineType.COMMENT_LINE || filter == uk.co.mivotor.analyser.g.e.LineType.BLANK_LINE) {
      throw new IllegalArgumentException("unsupported filter " + filter);
    }
    List<LineTokens> filtered;
    // Only the last keys row in the buffer is returned, because the key index only grows and so
    // holds every column of the earlier ones.
    if (filter == uk.co.mivotor.analyser.g.e.LineType.KEYS_LINE) {
      filtered = buffer.stream()
          .filter(line -> line.tokenType() == filter)
          .toList();
      if (!filtered.isEmpty()) {
        filtered = List.of(filtered.get(filtered.size() - 1));
      }
    } else {
      // get max number of columns
      final int maxColumns = buffer.stream()
          .filter(line -> filter == line.tokenType())
          .map(logRecord -> logRecord.tokens().size())
          .max(Integer::compare).orElse(0);

      // fill up all lines the same number of columns
      filtered = buffer.stream()
          .filter(line -> line.tokenType() == filter)
          .map(line -> truncateLine(line, maxColumns))
          .toList();
    }

    return filtered;
  }

  @Override
  public final float progress() {
    return reader.progress();
  }

  @Override
  public final void skipIgnored() {
    // advance past the key lines at the head of the buffer
    final var bufferIt = new ArrayList<>(buffer).iterator();
    while (bufferIt.hasNext()
        && bufferIt.next().tokenType() == uk.co.mivotor.analyser.g.e.LineType.KEYS_LINE) {
      nextLine();
    }
  }

  @Override
  public final void setKeys(final List<String> headers) {
  }

  @Override
  public final void close() {
    reader.close();
  }

  private void fill() {
    LineTokens logRecord;
    while (this.buffer.size() != 20 && (logRecord = reader.nextLine()) != null) {
      this.buffer.add(logRecord);
    }
  }

  /**
   * Returns a new line cut or padded with empty strings to exactly size tokens, keeping the line's
   * number and type; for example, three tokens with size 5 give those three plus two empty
   * strings.
   */
  private static LineTokens truncateLine(
      final LineTokens line, final int size) {
    final var content = new ArrayList<String>(size);
    for (int i = 0; i < size; i++) {
      if (i < line.tokenCount()) {
        content.add(line.tokens().get(i));
      } else {
        content.add("");
      }
    }
    return new LineTokens(line.lineNumber(), content,
        line.tokenType());
  }
}
