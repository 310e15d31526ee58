package uk.co.mivotor.seospider.markdown;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Mutable state for a single {@link MarkdownConverter} run.
 *
 * <p>Holds all transient state that handlers need during the depth-first
 * tree traversal — escape modes, list indentation and numbering,
 * container markers, open tags, link and table nesting depth, table
 * state, and the skip-rendering and literal-mode flags.</p>
 *
 * <p>A fresh instance is created per {@link MarkdownConverter#convert}
 * call.</p>
 */
public final class RenderContext
{
    private static final Pattern NEWLINE_PATTERN = Pattern.compile("\\r?\\n");

    private final ListIndenter linePrefix = new ListIndenter();
    private LinkTarget link = null;
    private final TableState table = new TableState();
    private final Deque<EscapeMode> escapeModes = new ArrayDeque<>();
    private final Deque<MarkerPosition> containers = new ArrayDeque<>();
    private final Deque<String> openTags = new ArrayDeque<>();
    private final Deque<Integer> listIndents = new ArrayDeque<>();
    private final Deque<Integer> listNumbers = new ArrayDeque<>();
    private int linkDepth = 0;
    private int tableDepth = 0;
    private boolean skipRendering = false;
    private boolean literalMode = false;

    public ListIndenter getLinePrefix()
    {
        return linePrefix;
    }

    public TableState getTable()
    {
        return table;
    }

    public void setLink(String url, String title)
    {
        // A null URL stays null rather than becoming empty.
        String formattedUrl = (url != null) ? MarkdownEscaper.formatLinkUrl(url) : null;

        // Each title line is trimmed and blank lines are removed before quote escaping, e.g. "  a
        // \n\n b " becomes "a\nb".
        String s = (title != null) ? MarkdownEscaper.escapeQuotes(
            Arrays.stream(NEWLINE_PATTERN.split(title))
                .map(String::trim)
                .filter(line -> !line.isEmpty())
                .collect(Collectors.joining("\n"))) : null;

        // Each call replaces the previous link; nothing is nested.
        this.link = new LinkTarget(formattedUrl, s);
    }

    public LinkTarget getLink()
    {
        return link;
    }

    public boolean isSkipRendering()
    {
        return skipRendering;
    }

    public void setSkipRendering(boolean skipRendering)
    {
        this.skipRendering = skipRendering;
    }

    public void enterLink()
    {
        linkDepth++;
    }

    public void exitLink()
    {
        if (linkDepth > 0)
        {
            linkDepth--;
        }
    }

    public boolean isInLink()
    {
        return linkDepth > 0;
    }

    public boolean isLiteralMode()
    {
        return literalMode;
    }

    public void setLiteralMode(boolean literalMode)
    {
        this.literalMode = literalMode;
    }

    private EscapeMode currentEscapeMode()
    {
        // With no mode pushed, NORMAL escaping applies.
        return escapeModes.isEmpty() ? EscapeMode.NORMAL : escapeModes.peek();
    }

    public void pushEscapeMode(EscapeMode mode)
    {
        escapeModes.push(mode);
    }

    public void popEscapeMode()
    {
        if (!escapeModes.isEmpty())
        {
            escapeModes.pop();
        }
    }

    public String escapeText(String text)
    {
        String escaped = currentEscapeMode().escape(text);
        // Pipes become entities only after Markdown escaping, so the "&#124;" is not itself
        // escaped.
        if (isInTable())
        {
            escaped = MarkdownEscaper.escapeTablePipesAsEntity(escaped);
        }

        return escaped;
    }

    public String applyLinePrefix(String raw)
    {
        String indent = linePrefix.continuationIndent();
        if (indent.isEmpty()) return raw;

        // Only "\n" is re-indented, so a lone "\r" gets no indent.
        return raw.replace("\n", "\n" + indent);
    }

    /**
     * Escapes a cell string for use inside a Markdown table.
     *
     * <p>No-op when no table is active.</p>
     *
     * @param str the string to escape.
     * @return the escaped string.
     */
    public String escapeForTable(String str)
    {
        return isInTable() ? MarkdownEscaper.escapeTablePipes(str) : str;
    }

    public void pushListNumber(int number)
    {
        listNumbers.push(number);
    }

    public int popListNumber()
    {
        // Unlike popEscapeMode, this throws NoSuchElementException on an empty stack, so pushes
        // and pops must pair.
        return listNumbers.pop();

    }

    public void pushListIndent(int number)
    {
        listIndents.push(number);
    }

    public int popListIndent()
    {
        // Throws on an empty stack; calls must be paired with pushListIndent.
        return listIndents.pop();
    }

    public void pushContainer(MarkerPosition position)
    {
        containers.push(position);
    }

    public MarkerPosition popContainer()
    {
        // Throws on an empty stack; calls must be paired with pushContainer.
        return containers.pop();
    }

    public boolean hasOpenTag(String tag)
    {
        // Checks the whole stack, not just the innermost tag.
        return openTags.contains(tag);
    }

    public void pushOpenTag(String tag)
    {
        openTags.push(tag);
    }

    public void popOpenTag()
    {
        if (!openTags.isEmpty()) openTags.pop();
    }

    public void enterTable()
    {
        tableDepth++;
    }

    public void exitTable()
    {
        if (tableDepth > 0)
        {
            tableDepth--;
        }
    }

    private boolean isInTable()
    {
        return tableDepth > 0;
    }
}
