package uk.co.mivotor.utils.view;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.UnaryOperator;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.text.StringEscapeUtils;

/**
 * Builds an HTML page from a resource, inlining its linked stylesheets and scripts
 * and adding an inline translation dictionary.
 */
public abstract class HtmlPageBuilder {

    private final String resourcePath;
    private final String basePath;
    private final String translationsScript;


    /**
     * Create a new HtmlPageBuilder for page.
     * @param resourcePath Name of resource of the page.
     * @param translationKeys Keys for translation messages.
     * @param translations A function that returns a translation string for a key.
     */
    protected HtmlPageBuilder(final String resourcePath, final List<String> translationKeys, final UnaryOperator<String> translations) {
        this.resourcePath = resourcePath;
        // Without any '/', basePath is the whole resource path, so inlined files resolve under the
        // page name itself.
        int slash = this.resourcePath.lastIndexOf('/');
        this.basePath = slash >= 0 ? this.resourcePath.substring(0, slash) : this.resourcePath;

        final StringBuilder script = new StringBuilder();
        // Keys are written inside single quotes without escaping, so a key holding a quote or
        // backslash breaks the script. Only values are escaped. A trailing comma is left after the
        // last entry.
        script.append("let translation_keys = {");

        for (final String key : translationKeys) {
            script.append("'");
            script.append(key);
            script.append("'");
            script.append(":");
            script.append("'");
            script.append(StringEscapeUtils.escapeEcmaScript(translations.apply(key)));
            script.append("'");
            script.append(",");
        }

        script.append("}");
        this.translationsScript = script.toString();
    }

    /**
     * Build HTML page from resources, including inline translation dictionary
     */
    public final String build() throws IOException {
        final StringBuilder lines = new StringBuilder();
        // If the resource is not found the stream is null, and the reader construction fails
        // before any line is read.
        try (InputStream inputStream = getClass().getResourceAsStream(resourcePath);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            while (line != null) {
                // A line is tested first for a stylesheet link and then for a script. If either
                // matches, the whole line is replaced by the inlined file and any other markup on
                // that line is lost.
                if (
                    inlineResource(
                        line.contains("<link rel=\"stylesheet\"") ?
                        line.substring(line.indexOf("href=") + 6, line.indexOf('\"', line.indexOf("href=") + 6)) :
                        null,
                        "style",
                        lines
                    ) ||
                    inlineResource(
                        line.contains("<script") && line.contains("src=\"") ?
                        line.substring(line.indexOf("src=\"") + 5, line.indexOf('\"', line.indexOf("src=\"") + 5)) :
                        null,
                        "script",
                        lines
                    )
                ) {
                    // resource has been inline'd
                } else {
                    // this is the place where we can put out our translations - just find the correct line of the HTML template
                    if (line.contains("</html>")) {
                        appendTranslationScript(lines);
                    }
                    appendLine(line, lines);
                }
                line = reader.readLine();
            }
        }
        return lines.toString();
    }


    protected void appendTranslationScript(final StringBuilder lines) {
        lines.append("<script>");
        lines.append(translationsScript);
        lines.append("</script>");
    }


    protected static void appendLine(final String contents, final StringBuilder stringBuilder) {
        stringBuilder.append(contents);
        stringBuilder.append("\n");
    }


    /*
     * Resources are matched only by script or link so as it stands this is not a general method to replace any resource tag
     */
    @SneakyThrows
    private boolean inlineResource(
        final String resource,
        final String type,
        final StringBuilder stringBuilder
    ) {
        boolean wasInlined = false;
        if (resource != null) {
            wasInlined = true;
            // Backslashes from FilenameUtils are turned into '/' because getResourceAsStream needs
            // forward slashes on every OS.
            final String filePath = FilenameUtils.concat(basePath, resource).replace('\\', '/');
            // A missing file gives a null stream, and the failure is rethrown unchecked through
            // @SneakyThrows.
            try (InputStream inputStream = this.getClass().getResourceAsStream(filePath);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                appendLine("<" + type + ">", stringBuilder);
                String cssContents = reader.readLine();
                while (cssContents != null) {
                    appendLine(cssContents, stringBuilder);
                    cssContents = reader.readLine();
                }
                appendLine("</" + type + ">", stringBuilder);
            }
        }
        return wasInlined;
    }

}
