package uk.co.mivotor.seospider.markdown;

import java.util.regex.Pattern;

import org.apache.commons.text.StringEscapeUtils;

/*
 * ============================================================
 * MARKDOWN ESCAPER
 * ============================================================
 *
 * Markdown escaping helpers.
 *
 * Context-specific behaviours:
 * - Normal Markdown escaping
 * - Markdown link text escaping
 * - Inline code span escaping
 * - Block & line-level Markdown symbol escaping
 * - Structural safety (table pipes, quotes in titles)
 * - Link / image URL formatting (NOT escaping)
 *
 * ------------------------------------------------------------
 * Escaping flow:
 *
 *   Normal Markdown escaping:
 *     1) Normalise whitespace
 *     2) Inline markdown symbols
 *     3) Block-level symbols and backticks
 *
 *   Markdown link text escaping:
 *     1) Normalise whitespace
 *     2) Decode HTML entities
 *     3) Backslashes, brackets and backticks
 *
 *   Link / image URL handling:
 *     - Line-break and tab stripping
 *     - Parenthesis / closing bracket escaping
 *     - Angle-bracket wrapping when the URL contains spaces
 */
public final class MarkdownEscaper
{
    // ------------------------------------------------------------------
    // Shared Whitespace Pattern
    // ------------------------------------------------------------------

    private static final Pattern WHITESPACE = Pattern.compile("[\\t \\n\\r]+");

    // ------------------------------------------------------------------
    // Markdown Block / Line Patterns
    // ------------------------------------------------------------------

    private static final Pattern HEADING       = Pattern.compile("^#{1,6}(?=\\s)");
    /**
     * Unlike WHITESPACE, this has no space, so stripLineBreaks keeps inner spaces.
     */
    private static final Pattern LINES         = Pattern.compile("[\\t\\r\\n]");
    private static final Pattern DASH          = Pattern.compile("^-");
    /**
     * Matches only a leading dash followed by " -", as in "- -".
     */
    private static final Pattern DOUBLE_DASH   = Pattern.compile("^-(?= -)");
    private static final Pattern PLUS          = Pattern.compile("^\\++(?=\\s)");
    private static final Pattern ORDERED       = Pattern.compile("^(\\d+)\\.(?=\\s)");
    private static final Pattern BLOCKQUOTE    = Pattern.compile("^>");

    // Backticks
    private static final Pattern BACKTICKS = Pattern.compile("`+");

    // ==================================================================
    // NORMAL MARKDOWN ESCAPING
    // ==================================================================

    /**
     * Escape text for general Markdown contexts.
     *
     * Applies:
     * - Inline symbol escaping (\ * _ [ ] ( ))
     * - Block / line-level symbol escaping
     * - Backtick escaping
     */
    public static String escapeMarkdown(String text)
    {
        // Null and empty input are returned unchanged, so callers must handle a null result
        // themselves.
        if (text == null || text.isEmpty()) {
            return text;
        }

        // 1) Normalise whitespace up-front
        text = WHITESPACE.matcher(text).replaceAll(" ");

        // 2) Inline markdown escaping
        text = text
            .replace("\\", "\\\\")
            .replace("*", "\\*")
            .replace("_", "\\_")
            .replace("[", "\\[")
            .replace("]", "\\]")
            .replace("(", "\\(")
            .replace(")", "\\)");

        // Block-level
        text = HEADING.matcher(text).replaceFirst("\\\\$0");
        // Runs before DASH: once "- -" becomes "\- -", the text starts with a backslash and DASH
        // no longer matches, so the dash is escaped only once.
        text = DOUBLE_DASH.matcher(text).replaceFirst("\\\\$0");
        text = DASH.matcher(text).replaceFirst("\\\\$0");
        text = PLUS.matcher(text).replaceFirst("\\\\$0");
        // Only the dot is escaped, keeping the number, e.g. "12. item" becomes "12\. item".
        text = ORDERED.matcher(text).replaceFirst("$1\\\\.");
        text = BLOCKQUOTE.matcher(text).replaceFirst("\\\\$0");
        // One backslash goes before each whole run, not before every backtick, e.g. "``" becomes
        // "\``".
        text = BACKTICKS.matcher(text).replaceAll("\\\\$0");

        return text;
    }

    // ==================================================================
    // MARKDOWN LINK TEXT ESCAPING
    // ==================================================================

    /**
     * Escape link TEXT only (anchor labels).
     * Must NOT affect URLs or titles.
     * Decodes HTML entities before escaping.
     */
    public static String escapeLinkText(String text)
    {
        if (text == null || text.isEmpty()) {
            return text;
        }

        // 1) Normalise whitespace up-front
        text = WHITESPACE.matcher(text).replaceAll(" ");

        // 2) ENTITY DECODER
        text = StringEscapeUtils.unescapeHtml4(text);

        return text
            .replace("\\", "\\\\")  // must be first
            .replace("]", "\\]")    // close bracket
            .replace("[", "\\[")    // open bracket
            .replace("`", "\\`");   // code spans
    }

    // ==================================================================
    // TABLE CELL ESCAPING
    // ==================================================================
    /**
     * Escape pipes for Markdown tables using {@code \|}.
     */
    public static String escapeTablePipes(String text)
    {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Backslash form; escapeTablePipesAsEntity is the variant that avoids a backslash.
        return text.replace("|", "\\|");
    }

    /**
     * Escape pipes using HTML entity {@code &#124;} for Markdown tables.
     */
    public static String escapeTablePipesAsEntity(String text)
    {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Entity form, used by RenderContext.escapeText after Markdown escaping, e.g. "a|b"
        // becomes "a&#124;b".
        return text.replace("|", "&#124;");
    }

    // ==================================================================
    // URL HANDLING (NOT escaping)
    // ==================================================================

    /**
     * Strips line breaks and tabs, then trims (for safe URL/title outputs).
     */
    public static String stripLineBreaks(String text)
    {
        if (text == null) {
            return null;
        }
        // Only tabs, CR and LF are removed, with no space put in their place, e.g. "a\nb" becomes
        // "ab". The result is then trimmed.
        return LINES.matcher(text)
            .replaceAll("")
            .trim();
    }

    /**
     * Formats a URL for Markdown inline links and reference definitions.
     *
     * Rules:
     * - Strip CR/LF and tabs, then trim
     * - Escape parentheses and closing brackets
     * - If URL contains spaces, wrap in angle brackets
     */
    public static String formatLinkUrl(String url)
    {
        if (url == null || url.isEmpty()) {
            return url;
        }

        // The text can become empty here after trimming; it is still passed through and returned
        // as "".
        url = stripLineBreaks(url);

        // Escape parentheses / brackets that could break parsing
        String escaped = url
            .replace("(", "\\(")
            .replace(")", "\\)")
            .replace("]", "\\]");

        // The check uses the unescaped url; escaping adds no spaces, so the result is the same.
        // Example: "a b(c)" becomes "<a b\(c\)>".
        if (url.contains(" ")) {
            return "<" + escaped + ">";
        }

        return escaped;
    }

    /**
     * Escape a link title for use inside double quotes.
     *
     * - Backslashes escaped
     * - Double quotes escaped
     *
     * NOTE:
     * - Does NOT inspect contents
     * - Does NOT decide quoting strategy
     */
    public static String escapeQuotes(String title)
    {
        if (title == null || title.isEmpty()) {
            return title;
        }

        // Backslashes must be doubled before quotes, or the backslash added before each quote
        // would be doubled too.
        return title
            .replace("\\", "\\\\")
            .replace("\"", "\\\"");
    }

    // ==================================================================
    // INLINE CODE SPAN ESCAPING
    // ==================================================================

    public static String escapeCodeSpan(String text)
    {
        if (text == null || text.isEmpty()) {
            return text;
        }

        // 1) Normalise whitespace before any escaping
        text = WHITESPACE.matcher(text).replaceAll(" ");

        // Whitespace is collapsed as in escapeMarkdown, but underscores and parentheses are not
        // escaped here.
        return text
            .replace("\\", "\\\\")
            .replace("*", "\\*")
            .replace("[", "\\[")
            .replace("]", "\\]")
            .replace("`", "\\`");
    }
}
