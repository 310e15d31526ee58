/*
 * Turns a classpath HTML template into one self-contained page. Each line is read in turn. A
 * stylesheet link or a script tag with a src is replaced by the referenced file's contents wrapped
 * in a style or script block. Every other line is copied, and a script defining translated strings
 * is written just before the line holding the closing html tag. Output goes either to a string or
 * to a UTF-8 file.
 */
package uk.co.mivotor.utils.webview;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.UnaryOperator;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.text.StringEscapeUtils;

public abstract class HtmlTemplate {

  private final String resourcePath;
  private final String baseDir;
  private final String translationScript;

  /**
   * A generic HTML template that substitutes optional style and script links,
   * and will also include a script with the translations.
   *
   * @param resourcePath to template
   * @param keys to translate within the template
   * @param translate   function
   */
  protected HtmlTemplate(final String resourcePath, final List<String> keys,
      final UnaryOperator<String> translate) {
    this.resourcePath = resourcePath;
    // Without a slash the path has no directory part.
    final int searchIndex = resourcePath.lastIndexOf('/');
    if (searchIndex >= 0) {
      // For example "/web/page.html" gives the base directory "/web", against which stylesheet and
      // script paths are resolved.
      baseDir = resourcePath.substring(0, searchIndex);
    } else {
      baseDir = "";
    }

    {
      // Builds, for keys a and b, let translation_keys = {'a':'<A>','b':'<B>',}. Values are
      // escaped for JavaScript, keys are inserted as given, and a comma follows every entry.
      final StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("let translation_keys = {");
      for (final String key : keys) {
        stringBuilder
            .append("'").append(key).append("'")
            .append(":")
            .append("'").append(StringEscapeUtils.escapeEcmaScript(translate.apply(key)))
            .append("'")
            .append(",");
      }
      stringBuilder.append("}");
      translationScript = stringBuilder.toString();
    }
  }

  /**
   * Collects the whole processed page in memory.
   */
  public final String render() throws IOException {
    final StringWriter result = new StringWriter();
    processResource(result);
    return result.toString();
  }

  /**
   * Writes the same output as render to the named file as UTF-8, replacing its contents; the
   * writer is closed when processing ends or fails.
   */
  public final void renderToFile(final String file) throws IOException {
    try (BufferedWriter writer = new BufferedWriter(
        new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
      processResource(writer);
    }
  }

  /**
   * Subclasses may override this to change what is emitted before the closing html line.
   */
  protected void writeTranslationScript(final Writer writer) throws IOException {
    writer.write("<script>");
    writer.write(translationScript);
    writer.write("</script>");
  }

  protected static void writeLine(final String text, final Writer writer) throws IOException {
    writer.write(text);
    writer.write("\n");
  }

  private void processResource(final Writer writer) throws IOException {
    // The template is looked up relative to this runtime class.
    try (InputStream resourceInputStream = this.getClass().getResourceAsStream(resourcePath);
        BufferedReader buffered = new BufferedReader(
            new InputStreamReader(resourceInputStream, StandardCharsets.UTF_8))) {
      for (String line = buffered.readLine(); line != null; line = buffered.readLine()) {
        processLine(line, writer);
      }
    }
  }

  /**
   * Only the first match applies per line. A handled line is replaced entirely by the inlined
   * block, so any other markup on that line is not written.
   */
  private void processLine(final String line, final Writer writer) throws IOException {
    /*
     * Resolve each <link>/<script> tag and insert the styles/script into the HTML.
     */
    boolean tagHandled = inlineStyle(line, writer);
    if (!tagHandled) {
      tagHandled = inlineScript(line, writer);
    }
    if (!tagHandled) {
      // If no line contains the closing html tag, the translation script is never written.
      if (line.contains("</html>")) {
        writeTranslationScript(writer);
      }
      writeLine(line, writer);
    }
  }

  private boolean inlineStyle(final String line, final Writer writer) {
    return inlineResource(extractStylesheetHref(line), "style", writer);
  }

  private boolean inlineScript(final String line, final Writer writer) {
    return inlineResource(extractScriptSrc(line), "script", writer);
  }

  @SneakyThrows
  private boolean inlineResource(final String importPath, final String tagType,
      final Writer writer) {
    boolean tagHandled = false;
    if (importPath != null) {
      tagHandled = true;

      final String tag = "<" + tagType + ">";
      final String cTag = "</" + tagType + ">";

      // FilenameUtils.concat may return system separators, so backslashes are turned into slashes
      // for the classpath lookup. For example "/web" and "js/app.js" give "/web/js/app.js".
      final String cssFile = FilenameUtils.concat(baseDir, importPath).replace('\\', '/');

      // The open tag is written only once the resource stream is open. IOExceptions escape
      // undeclared through SneakyThrows.
      try (InputStream inputStream = this.getClass().getResourceAsStream(cssFile);
           BufferedReader bufferedReader = new BufferedReader(
               new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
        writeLine(tag, writer);
        for (String importedLine = bufferedReader.readLine();
             importedLine != null; importedLine = bufferedReader.readLine()) {
          writeLine(importedLine, writer);
        }
        writeLine(cTag, writer);
      }
    }
    return tagHandled;
  }

  private static String extractStylesheetHref(final String line) {
    String href = null;
    if (line.contains("<link rel=\"stylesheet\"")) {
      // Skips the six characters of href=" and ends at the closing quote.
      href = line.substring(line.indexOf("href=") + 6, line.indexOf('\"', line.indexOf("href=") + 6));
    }
    return href;
  }

  private static String extractScriptSrc(final String line) {
    String res = null;
    // For <script src="js/app.js"></script> this returns js/app.js. Script tags without src fall
    // through and are copied unchanged.
    if (line.contains("<script") && line.contains("src=\"")) {
      // Takes the quoted src value.
      res = line.substring(line.indexOf("src=\"") + 5, line.indexOf('\"', line.indexOf("src=\"") + 5));
    }
    return res;
  }

}
