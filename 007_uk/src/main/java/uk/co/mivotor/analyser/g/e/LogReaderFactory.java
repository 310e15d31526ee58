/*
 * Builds a log reader for a file according to its detected log type. Most delimited and JSON
 * formats are wrapped in the expanding reader. The embedded-JSON types run a quoted-field reader
 * under a blob stream, and that stream feeds the JSON blob reader.
 */
package uk.co.mivotor.analyser.g.e;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import lombok.SneakyThrows;

public final class LogReaderFactory {

  /**
   * SneakyThrows lets the file-opening exceptions thrown by the constructors escape without being
   * declared.
   */
  @SneakyThrows
  public static LogReader create(
      final File file,
      final uk.co.mivotor.analyser.g.LogType logType) {
    // The switch expression has no default, so every log type constant must appear in a case.
    return switch (logType) {
      case APACHE, UNKNOWN -> new HashCommentReader(file);
      case JSON_MULTI_BLOBS -> new uk.co.mivotor.analyser.g.e.ExpandingLogReader(
          uk.co.mivotor.analyser.g.e.BlobLogReader.ofMultiBlob(new FileInputStream(file),
              file.length()));
      case JSON_SINGLE_BLOB -> new uk.co.mivotor.analyser.g.e.ExpandingLogReader(
          uk.co.mivotor.analyser.g.e.BlobLogReader.ofSingleBlob(new FileInputStream(file),
              file.length()));
      case HA_PROXY -> new HaProxyReader(file);
      case W3C_EXTENDED -> new FieldsLogReader(file);
      case AMAZON_ALB_V1, AMAZON_ALB_V2, CLASSIC_ELB -> new AmazonElbReader(file);
      case SEMICOLON_CSV -> new uk.co.mivotor.analyser.g.e.ExpandingLogReader(
          new QuotedFieldReader(file, uk.co.mivotor.analyser.g.g.LineTokenisers.semicolonLine()));
      case CSV -> new uk.co.mivotor.analyser.g.e.ExpandingLogReader(
          new QuotedFieldReader(file, uk.co.mivotor.analyser.g.g.LineTokenisers.csvLine()));
      // Unlike the tab variant, this blob reader is returned without the expanding wrapper, as is
      // the pipe-delimited reader below.
      case CSV_WITH_EMBEDDED_JSON -> createEmbeddedJson(file,
          uk.co.mivotor.analyser.g.g.LineTokenisers.csvLine());
      case TSV_WITH_EMBEDDED_JSON -> new uk.co.mivotor.analyser.g.e.ExpandingLogReader(
          createEmbeddedJson(file,
              uk.co.mivotor.analyser.g.g.LineTokenisers.tabLine()));
      case TSV -> new uk.co.mivotor.analyser.g.e.ExpandingLogReader(
          new QuotedFieldReader(file, uk.co.mivotor.analyser.g.g.LineTokenisers.tabLine()));
      case PIPE_DELIMITED -> new QuotedFieldReader(file,
          uk.co.mivotor.analyser.g.g.LineTokenisers.pipeLine());
    };
  }

  /**
   * csvOptions is the line tokeniser for the delimited layer, which is comma or tab in the calls
   * above.
   */
  private static uk.co.mivotor.analyser.g.e.BlobLogReader createEmbeddedJson(
      final File file,
      final uk.co.mivotor.analyser.g.g.LineTokeniser csvOptions)
      throws FileNotFoundException, UnsupportedEncodingException {
    final var csvLogReader = new QuotedFieldReader(file, csvOptions);
    final var jsonInputStream = new uk.co.mivotor.analyser.g.e.BlobInputStream(
        file,
        csvLogReader);
    // Multi-blob mode is used, and progress is measured against the file's length.
    return new uk.co.mivotor.analyser.g.e.BlobLogReader(jsonInputStream, file.length(),
        uk.co.mivotor.analyser.g.e.BlobMode.MULTI_BLOB);
  }
}
