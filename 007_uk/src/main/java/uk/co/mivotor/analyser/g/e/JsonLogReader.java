/*
 * Streams JSON log records with Gson and flattens each record object into a row of path keys and
 * string values. parse walks tokens until one record object closes, and the path tracker names
 * each scalar value. readRecord then passes keys and values through the key index so that every
 * row uses the same column positions. When the column count changes, a keys row is returned first
 * and the aligned values are held back for the next call. String values that hold a JSON object
 * are parsed into the same row.
 */
package uk.co.mivotor.analyser.g.e;

import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class JsonLogReader implements AutoCloseable {

  private static final Logger LOG = LogManager.getLogger(JsonLogReader.class);

  private final uk.co.mivotor.analyser.g.e.BlobMode blobType;
  private final JsonReader jsonReader;
  private final uk.co.mivotor.utils.z.ProgressInputStream countingStream;
  private final KeyIndex keyIndex =
      new KeyIndex();

  private final JsonPathTracker pathTracker;

  private int depth;
  /**
   * Depth of the container that holds the records: taken from the blob mode, or -1 until the first
   * object inside the first array sets it.
   */
  private int rootDepth;
  private int arrayDepth;
  private int lineNo = 0;
  private List<String> keys = new ArrayList<>();
  /**
   * Keys of the last keys row returned; only its size is compared to decide whether a new keys row
   * is due.
   */
  private List<String> lastKeys = Collections.emptyList();
  /**
   * Values parsed for the current record, returned as a log row by this call or by the next one.
   */
  private List<String> pendingValues = new ArrayList<>();
  private boolean finished;

  JsonLogReader(
      final InputStream inputStream,
      final long streamLength,
      final uk.co.mivotor.analyser.g.e.BlobMode blobType) {
    pathTracker = new JsonPathTracker(this);
    this.blobType = blobType;
    rootDepth = blobType.value();
    countingStream = new uk.co.mivotor.utils.z.ProgressInputStream(inputStream, streamLength);
    jsonReader = new JsonReader(new BufferedReader(new InputStreamReader(countingStream)));
    // Lenient mode accepts input that strict JSON rejects, such as several top-level values in one
    // stream.
    jsonReader.setStrictness(Strictness.LENIENT);
  }

  @SneakyThrows
  public void close() {
    jsonReader.close();
  }

  final float progress() {
    return countingStream.getProgress();
  }

  @SneakyThrows
  final LineTokens nextLine() {
    LineTokens logRecord = null;

    if (!finished) {
      if (!pendingValues.isEmpty()) {
        // values left over from the previous parse are returned first
        logRecord =
            new LineTokens(
                lineNo,
                pendingValues,
                uk.co.mivotor.analyser.g.e.LineType.LOG_LINE);
        pendingValues = new ArrayList<>();
      } else {
        logRecord = readRecord(logRecord);
      }
    }

    return logRecord;
  }

  private LineTokens readRecord(LineTokens logRecord) throws IOException {
    parse(jsonReader);

    // When the stream or the root array has ended, nothing is emitted and the null passed in is
    // returned.
    if (!finished) {
      // indexKeys returns every column seen so far, so the size grows whenever a record brings a
      // new key: keys [a, b] followed by [a, c] give [a, b, c], which triggers a new keys row, and
      // the values align to [va, "", vc].
      keys = keyIndex.indexKeys(keys);
      pendingValues = keyIndex.alignValues(pendingValues);

      if (keys.size() != lastKeys.size()) {
        // the values stay pending and are returned by the next call
        logRecord =
            new LineTokens(
                lineNo,
                keys,
                uk.co.mivotor.analyser.g.e.LineType.KEYS_LINE);
        LOG.debug(() -> "Keys changed: "
            + CollectionUtils.disjunction(keys, lastKeys)
            + ". Last keys were: "
            + lastKeys);
        lastKeys = keys;
      } else {
        logRecord =
            new LineTokens(
                lineNo,
                pendingValues,
                uk.co.mivotor.analyser.g.e.LineType.LOG_LINE);
        pendingValues = new ArrayList<>();
      }
      // A fresh list is needed because addValue appends to keys, which would otherwise also change
      // lastKeys and the returned keys row.
      keys = new ArrayList<>();
    }
    return logRecord;
  }

  private void parse(JsonReader jsonReader) throws IOException {
    boolean breakRequested = false;

    while (!breakRequested && !finished) {
      final JsonToken token = jsonReader.peek();

      switch (token) {
        case BEGIN_ARRAY:
          jsonReader.beginArray();
          arrayDepth++;
          pathTracker.onArrayStart();
          break;
        case END_ARRAY:
          jsonReader.endArray();
          arrayDepth--;
          pathTracker.onArrayEnd();
          finished = depth == rootDepth;
          break;
        case BEGIN_OBJECT:
          jsonReader.beginObject();
          depth++;
          updateLineNumber();
          break;
        case END_OBJECT:
          jsonReader.endObject();
          pathTracker.onObjectEnd();
          depth--;
          // Stops once the record object directly below the root has closed, which returns control
          // to readRecord.
          breakRequested = depth == rootDepth;
          break;
        case NAME:
          final String name = jsonReader.nextName();
          pathTracker.onName(name);
          break;
        case STRING:
          addText(jsonReader.nextString().trim());
          break;
        case NUMBER:
          addValue(jsonReader.nextString());
          break;
        case BOOLEAN:
          addValue(jsonReader.nextBoolean());
          break;
        case NULL:
          jsonReader.nextNull();
          addValue("-");
          break;
        case END_DOCUMENT:
          // early stop
          finished = true;
          break;
        default: // do nothing
      }
    }
  }

  private void addText(final String text) {
    final boolean isJsonBlob = text.startsWith("{") && text.endsWith("}");

    if (isJsonBlob) {
      final var valueStream = IOUtils.toInputStream(text, StandardCharsets.UTF_8);
      try (var blobReader = new JsonLogReader(valueStream, text.length(), blobType)) {
        // a separate reader parses the blob first, so invalid json falls back to plain text
        final var preParse = new JsonReader(new BufferedReader(new StringReader(text)));
        blobReader.parse(preParse);

        final var jsonReader = new JsonReader(new BufferedReader(new StringReader(text)));
        // Parsing with this reader adds the blob's fields to the current record, and their paths
        // continue from the enclosing key.
        parse(jsonReader);

        // the end of the embedded blob is not the end of the outer stream
        finished = false;
      } catch (final IOException e) {
        addValue(stripNewlines(text));
      }
    } else {
      addValue(stripNewlines(text));
    }
  }

  private void addValue(final Object value) {
    // Values at or above the root depth lie outside any record and are dropped, as are their
    // names.
    if (isCollecting()) {
      final String key = pathTracker.path();

      keys.add(key);
      // Called after the path is read, so the tracker pops the name or advances the array index
      // ready for the next value.
      pathTracker.onValue();

      pendingValues.add(value.toString());
    }
  }

  final boolean isCollecting() {
    // values are collected only below the root depth, once it is known
    return rootDepth != -1 && depth > rootDepth;
  }

  private void updateLineNumber() {
    // For the first object inside the first array, the root is the level just above it: in [{...}]
    // the object is at depth 1, so rootDepth becomes 0.
    if (arrayDepth == 1 && rootDepth == -1) {
      rootDepth = depth - 1;
    }

    // Only record objects, one level below the root, set the line on which their record starts.
    if (rootDepth == depth - 1) {
      lineNo = currentLineNumber();
    }
  }

  private static String stripNewlines(String value) {
    return value.replace("\n", "");
  }

  private int currentLineNumber() {
    try {
      // JsonReader has no public getter for its line, so its private lineNumber field is read by
      // reflection, and adding one gives a one-based line.
      final var field = JsonReader.class.getDeclaredField("lineNumber");
      field.setAccessible(true);
      return field.getInt(jsonReader) + 1;
    } catch (NoSuchFieldException
        | SecurityException
        | IllegalArgumentException
        | IllegalAccessException e) {
      throw new IllegalArgumentException(
          "Unable to access JsonReader.lineNumber private member");
    }
  }
}
