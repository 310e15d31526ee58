/*
 * Loads an HTML page from the classpath and returns it as one string with its local stylesheets
 * and scripts copied inline. The constructor builds, once, a script that defines a
 * `translation_keys` object holding each key and its resolved text. `render` reads the page line
 * by line. A line that references a stylesheet or script is replaced by that resource's content
 * wrapped in a matching tag. Any other line is copied as it is, and the translation script is
 * inserted just before the line that contains `</html>`.
 */
package uk.co.mivotor.utils.Y;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.UnaryOperator;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.text.StringEscapeUtils;

public abstract class InlinedHtmlTemplate {

  private final String resourcePath;
  private final String baseDirectory;
  private final String translationScript;

  protected InlinedHtmlTemplate(String resourcePath,
      List<String> keys, UnaryOperator<String> resolveTranslation) {
    this.resourcePath = resourcePath;

    // extract basedir
    var lastIndex = resourcePath.lastIndexOf('/');
    // Keeps everything before the last '/', e.g. "/web/page.html" gives "/web"; a path with no '/'
    // is used whole as the base directory.
    baseDirectory = (lastIndex >= 0) ? resourcePath.substring(0, lastIndex) : resourcePath;

    StringBuilder script = new StringBuilder();
    script.append("let translation_keys = {");
    for (String key : keys) {
      script.append("'");
      script.append(key);
      script.append("'");
      script.append(":");
      script.append("'");
      // Escaping keeps quotes or line breaks in a translation from ending the single-quoted JS
      // string; each entry ends with a comma, which JS object literals allow.
      script.append(StringEscapeUtils.escapeEcmaScript(resolveTranslation.apply(key)));
      script.append("'");
      script.append(",");
    }
    script.append("}");
    translationScript = script.toString();
  }

  public final String render() throws IOException {
    StringBuilder builder = new StringBuilder();

    // Class.getResourceAsStream resolves a path without a leading '/' against the package of the
    // runtime subclass, not this class.
    try (InputStream inputStream = this.getClass().getResourceAsStream(resourcePath);
        BufferedReader bufferedReader = new BufferedReader(
            new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

      String line = bufferedReader.readLine();
      while (line != null) {

        String htrefHref = null;
        if (line.contains("<link rel=\"stylesheet\"")) {
          // Takes the text from just past `href="` up to the last two characters, so `<link
          // rel="stylesheet" href="a.css">` gives "a.css".
          htrefHref = line.substring(line.indexOf("href=") + 6, line.length() - 2);
        }
        boolean inlinedResource = inlineResource(htrefHref, "style", builder);

        if (!inlinedResource) {
          String scriptSrc = null;
          if (line.contains("<script")) {
            // Takes the text between the first and last double quote on the line, e.g. `<script
            // src="app.js"></script>` gives "app.js".
            scriptSrc = line.substring(line.indexOf('\"') + 1, line.lastIndexOf('\"'));
          }
          inlinedResource = inlineResource(scriptSrc, "script", builder);
        }

        if (!inlinedResource) {

          // The translation script goes ahead of the closing tag so that it ends up inside the
          // document.
          if (line.contains("</html>")) {
            appendTranslations(builder);
          }
          appendLine(line, builder);
        }
        line = bufferedReader.readLine();
      }
    }
    return builder.toString();
  }

  // to override.
  protected void appendTranslations(final StringBuilder builder) {
    builder.append("<script>");
    builder.append(translationScript);
    builder.append("</script>");
  }

  protected static void appendLine(final String line, StringBuilder builder) {
    builder.append(line);
    builder.append("\n");
  }

  private boolean inlineResource(final String resourcePath, String tag, StringBuilder builder)
      throws IOException {
    boolean inlined = false;
    // if the line contains a reference to a local resource
    if (resourcePath != null) {
      // Returns true whenever a path was found, so `render` drops the original line in favour of
      // the inlined content.
      inlined = true;

      // copy the content and inline it
      var path = FilenameUtils.concat(baseDirectory, resourcePath).replace('\\', '/');
      try (InputStream inputStream = this.getClass()
          .getResourceAsStream(path);
          BufferedReader bufferedReader = new BufferedReader(
              new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

        appendLine("<" + tag + ">", builder);

        String resourceLine = bufferedReader.readLine();
        while (resourceLine != null) {
          appendLine(resourceLine, builder);
          resourceLine = bufferedReader.readLine();
        }

        appendLine("</" + tag + ">", builder);
      }
    }

    return inlined;
  }
}
