package uk.co.mivotor.utils.viswebview;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.UnaryOperator;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.text.StringEscapeUtils;

/**
 * Base class to help create embedded HTML for visualisations. This class imports the CSS and
 * Javascript and embeds it directly into the HTML file.
 */
public abstract class AbstractVisHtmlSaver {

  private final String resourcePath;
  private final String baseDir;
  private final String translations;

  /**
   * Constructor.
   *
   * @param path the path to the HTML file (classpath)
   * @param keys a list of keys corresponding to values referenced by the web page's JavaScript,
   *     these are translatable values
   * @param stringProvider a way of providing the translated values
   */
  protected AbstractVisHtmlSaver(
      String path, List<String> keys, UnaryOperator<String> stringProvider) {
    resourcePath = path;
    final int lastSlash = path.lastIndexOf('/');
    // With no slash the whole path is used as the base directory, so sibling resources are
    // resolved under the file name itself.
    baseDir = lastSlash >= 0 ? path.substring(0, lastSlash) : path;

    // We embed all the strings we need in the page's javascript object
    final StringBuilder builder = new StringBuilder();
    // Output has the form let translation_keys = {'k':'v',}; keys are not escaped, so they must
    // not contain quotes.
    builder.append("let translation_keys = {");
    for (String key : keys) {
      builder.append("'");
      builder.append(key);
      builder.append("'");
      builder.append(":");
      builder.append("'");
      // Values are escaped for ECMAScript so that quotes or newlines in a translation cannot break
      // the single-quoted literal.
      builder.append(StringEscapeUtils.escapeEcmaScript(stringProvider.apply(key)));
      builder.append("'");
      builder.append(",");
    }
    builder.append("}");
    translations = builder.toString();
  }

  /**
   * Generate the contents for the modified HTML file
   *
   * @return the modified HTML as a string
   * @throws IOException for errors reading the file
   */
  public final String generate() throws IOException {
    final StringBuilder builder = new StringBuilder();
    try (InputStream resourceStream = getClass().getResourceAsStream(resourcePath);
        BufferedReader reader =
            new BufferedReader(new InputStreamReader(resourceStream, StandardCharsets.UTF_8))) {

      String line = reader.readLine();
      while (line != null) {
        // Stylesheet detection comes first; a line that holds a link tag is never checked for a
        // script tag.
        String filename = null;
        if (line.contains("<link rel=\"stylesheet\"")) {
          // Assumes the form href="file"> at the end of the line: skips href=" (6 chars) and drops
          // the closing quote and >.
          final int start = line.indexOf("href=") + 6;
          final int end = line.length() - 2;
          filename = line.substring(start, end);
        }

        boolean embedded = writeEmbedded(filename, "style", builder);
        if (!embedded) {
          filename = null;
          if (line.contains("<script")) {
            // Takes the text between the first and last double quote, so a script tag must hold
            // exactly one quoted attribute, its src.
            final int start = line.indexOf('\"') + 1;
            final int end = line.lastIndexOf('\"');
            filename = line.substring(start, end);
          }
          embedded = writeEmbedded(filename, "script", builder);
        }

        // Only lines that are not embedded are copied through; a matched link or script line is
        // replaced by the file contents.
        if (!embedded) {
          if (line.contains("</html>")) {
            // Translations are injected just before the line holding </html>, so the page scripts
            // are already defined when they run.
            handleEndOfHtml(builder);
          }
          writeLine(line, builder);
        }

        line = reader.readLine();
      }
    }

    return builder.toString();
  }

  /**
   * Save the generated file contents to disk
   *
   * @param savePath the path to save the file to
   * @throws IOException for errors writing the file
   */
  public final void save(String savePath) throws IOException {

    // Writes with the platform default charset, while resources are read as UTF-8.
    try (BufferedWriter writer =
        new BufferedWriter(new OutputStreamWriter(new FileOutputStream(savePath)))) {

      writer.write(generate().toCharArray());
    }
  }

  /**
   * This gets called when we detect the </html> token in the modified HTML file, before that line
   * is written.
   *
   * @param builder the string builder used in generate()
   */
  protected void handleEndOfHtml(StringBuilder builder) {
    builder.append("<script>");
    builder.append(translations);
    builder.append("</script>");
  }

  /** Write a line of output to the StringBuilder */
  protected static void writeLine(String line, StringBuilder builder) {
    builder.append(line);
    builder.append("\n");
  }

  /**
   * Write a line to the StringBuilder containing the contents of the file referenced within the
   * text.
   */
  private boolean writeEmbedded(String filename, String tag, StringBuilder builder)
      throws IOException {

    boolean embed = false;
    if (filename != null) {
      embed = true;
      final String path =
          FilenameUtils.concat(baseDir, filename)
              .replace('\\', '/'); // replace backslash with forward slash
      try (InputStream fileStream = getClass().getResourceAsStream(path);
          BufferedReader reader =
              new BufferedReader(new InputStreamReader(fileStream, StandardCharsets.UTF_8))) {

        // Embedded content is wrapped in a bare style or script tag, which replaces the original
        // tag.
        writeLine("<" + tag + ">", builder);

        String line2 = reader.readLine();
        while (line2 != null) {
          writeLine(line2, builder);
          line2 = reader.readLine();
        }

        writeLine("</" + tag + ">", builder);
      }
    }
    return embed;
  }
}
