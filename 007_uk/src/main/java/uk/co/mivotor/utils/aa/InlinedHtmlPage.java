package uk.co.mivotor.utils.aa;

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
 * This object takes an HTML page path and resolves all links to stylesheets
 * and script files, and inserts them in-line and replaces the
 * {@code<link>} and {@code<script>} tags with full copies.
 * <p>
 * This also inserts a translation script into the HTML page.
 * Translations are provided under a {@code translation_keys}
 * JavaScript object.
 *
 */
public abstract class InlinedHtmlPage {

    /**
     * The resource path of the HTML page.
     */
    private final String resourcePath;

    /**
     * The directory containing the resource page, this page is used to
     * resolve the locations of relative CSS and JavaScript files inlined.
     */
    private final String baseDir;

    /**
     * The script inserted before the line containing {@code </html>}.
     */
    private final String translationScript;

    /**
     * Construct the {@link InlinedHtmlPage}.
     *
     * @param resourcePath is where the HTML page resides
     * @param keys the translation keys to insert into the HTML resource page
     * @param translator the {@link UnaryOperator} to use to resolve the key
     *                   into a suitable message of a locale
     */
    protected InlinedHtmlPage(final String resourcePath,
                              final List<String> keys,
                              final UnaryOperator<String> translator) {
        this.resourcePath = resourcePath;
        this.baseDir = dirOf(resourcePath);
        this.translationScript = buildTranslations(keys, translator);
    }

    /**
     * Opens {@link #resourcePath} and inlines all stylesheets and JavaScript
     * elements referred to by it.
     *
     * @return the joined HTML page
     * @throws IOException if a resource fails to be read
     */
    private String readPage() throws IOException {
        final StringBuilder builder = new StringBuilder();
        try (
                final InputStream page = getClass().getResourceAsStream(resourcePath);
                final BufferedReader pageReader = new BufferedReader(
                        new InputStreamReader(page, StandardCharsets.UTF_8))) {
            // Lines are read one at a time, so a link or script tag must sit wholly on one line to
            // be inlined.
            String line = pageReader.readLine();
            while (line != null) {
                processLine(line, builder);
                line = pageReader.readLine();
            }
        }
        // Return the final HTML output page
        return builder.toString();
    }

    /**
     * Write the final processed and inlined HTML page to {@code path}.
     *
     * @param path the path to write the file to
     * @throws IOException if anything goes wrong when attempting to write to
     * the file name specified,  will be thrown with an appropriate cause or
     * suppressed error
     */
    public final void writeTo(final String path) throws IOException {
        try (BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8))) {
            // The page is written as UTF-8, matching how the page and its resources are read.
            writer.write(readPage().toCharArray());
        }
    }

    /**
     * Appends the {@link #translationScript} script to {@code builder}.
     *
     * @param builder to append the translations to
     */
    protected void appendTranslations(final StringBuilder builder) {
        builder.append("<script>");
        builder.append(translationScript);
        builder.append("</script>");
    }

    /**
     * Writes {@code line} (with a newline character) to {@code builder}.
     *
     * @param line to add
     * @param builder to add the line to
     */
    protected static void appendLine(final String line, final StringBuilder builder) {
        builder.append(line);
        builder.append("\n");
    }

    /**
     * Appends {@code line} into {@code builder}, also, this will inline
     * any stylesheet and scripts that are referred to in the line of code.
     *
     * @param line to append
     * @param builder to append the line to
     * @throws IOException if anything goes wrong while reading a file
     */
    private void processLine(String line, StringBuilder builder) throws IOException {
        // Style is tried before script, so a line with both only has its stylesheet inlined.
        boolean inlined = inlineStyle(line, builder);
        if (!inlined) {
            inlined = inlineScript(line, builder);
        }
        if (!inlined) {
            // Add the translation scripts in
            if (line.contains("</html>")) {
                appendTranslations(builder);
            }
            appendLine(line, builder);
        }
    }

    /**
     * Returns the base directory of {@code path}.
     *
     * @param path to the file to get the dir of
     * @return the base directory of {@code path} or an empty string if
     * it contains no {@code /}.
     */
    private static String dirOf(final String path) {
        final int split = path.lastIndexOf('/');
        if (split >= 0) {
            return path.substring(0, split);
        } else {
            // A path with no slash has no directory part.
            return "";
        }
    }

    /**
     * Try to inline the stylesheet referred to {@code line} into
     * {@code builder}.
     *
     * @param line to parse
     * @param builder to append the line to
     * @return {@code true} if stylesheet is inlined, {@code false} if this
     * line does not appear to contain a stylesheet element
     * @throws IOException if anything goes wrong when reading the stylesheet
     */
    private boolean inlineStyle(String line, StringBuilder builder) throws IOException {
        return inlineFile(styleHref(line), "style", builder);
    }

    /**
     * Try to inline the script file referred to {@code line} into
     * {@code builder}.
     *
     * @param line to parse
     * @param builder to append the line to
     * @return {@code true} if the script is inlined, {@code false} if this
     * line does not appear to contain a script element
     * @throws IOException if anything goes wrong when reading the script
     */
    private boolean inlineScript(String line, StringBuilder builder) throws IOException {
        return inlineFile(scriptSrc(line), "script", builder);
    }

    /**
     * Try to inline the file referred to {@code line} into {@code builder}.
     *
     * @param target is the path to inline
     * @param tag the tag to wrap around the inlined source file
     * @param builder to append the line to
     * @return {@code true} if the file is inlined, {@code false} if
     * {@code target} is {@code null}
     * @throws IOException if anything goes wrong when reading the file
     */
    private boolean inlineFile(String target, String tag, StringBuilder builder) throws IOException {
        boolean found = false;
        if (target != null) {
            found = true;
            final String inlinePath = resolvePath(target);
            // Resources are resolved against this class, so paths that are not absolute are taken
            // relative to its package.
            try (InputStream resource = getClass().getResourceAsStream(inlinePath);
                 BufferedReader inlined = new BufferedReader(
                         new InputStreamReader(resource, StandardCharsets.UTF_8))) {
                // The original link or script line is dropped and replaced by the file body
                // wrapped in a bare tag.
                appendLine("<" + tag + ">", builder);
                String line = inlined.readLine();
                while (line != null) {
                    appendLine(line, builder);
                    line = inlined.readLine();
                }
                appendLine("</" + tag + ">", builder);
            }
        }
        return found;
    }

    /**
     * The {@code target} is in terms of the {@link #resourcePath} which may be
     * an absolute path or one relative to the resource path, thus to get the
     * final resource path, should this be the case, add the directory to it.
     *
     * @param target is the path to the resource
     * @return target but appended to baseDir
     */
    private String resolvePath(String target) {
        // FilenameUtils.concat returns target unchanged when it is absolute; the replace turns
        // Windows separators back into the forward slashes the resource loader expects.
        return FilenameUtils.concat(baseDir, target).replace('\\', '/');
    }

    /**
     * Returns the path in the HTML stylesheet line, extracting the {@code href}
     * value between the quotes.
     *
     * @param line to parse
     * @return the value of the {@code href} field, which may be {@code null}
     */
    private static String styleHref(String line) {
        String href = null;
        if (line.contains("<link rel=\"stylesheet\"")) {
            // Skips "href=" plus its opening quote and ends at the closing quote, e.g. <link
            // rel="stylesheet" href="a.css"> gives a.css.
            href = line.substring(line.indexOf("href=") + 6,
                    line.indexOf('"', line.indexOf("href=") + 6));
        }
        return href;
    }

    /**
     * Returns the file path in the HTML script line, extracting the {@code src}.
     *
     * @param line to parse
     * @return the value of the {@code src} field, which may be {@code null}
     */
    private static String scriptSrc(String line) {
        String path = null;
        // A "<script" line with a src attribute is a reference, e.g. <script src="a.js"></script>
        // gives a.js.
        if (line.contains("<script") && line.contains("src=\"")) {
            path = line.substring(line.indexOf("src=\"") + 5,
                    line.indexOf('"', line.indexOf("src=\"") + 5));
        }
        return path;
    }

    /**
     * Returns JavaScript that builds an object of translations, mapping each
     * key to the result returned by {@code translator}.
     * <p>
     * The result of this is one single-depth object, keys are not
     * nested.
     *
     * @param keys the translation keys to include
     * @param translator the function to use to resolve translations
     * @return the translations script for the HTML page
     */
    private static String buildTranslations(final List<String> keys,
                                            final UnaryOperator<String> translator) {
        final StringBuilder builder = new StringBuilder();
        builder.append("let translation_keys = {");
        for (final String key : keys) {
            builder.append("'");
            // Keys are placed between single quotes without escaping, so a key must not contain a
            // quote or backslash; only the translated values are escaped.
            builder.append(key);
            builder.append("'");
            // Append a key as a string to its value string
            // escape all the javascript in the translated string.
            builder.append(":");
            builder.append("'");
            builder.append(StringEscapeUtils.escapeEcmaScript(translator.apply(key)));
            builder.append("'");
            // Join with a comma to next pair
            builder.append(",");
        }
        // Close object
        builder.append("}");
        return builder.toString();
    }
}
