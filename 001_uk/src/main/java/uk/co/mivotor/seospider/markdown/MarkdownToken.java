package uk.co.mivotor.seospider.markdown;

/**
 * A single token of rendered output: text, raw markdown, a list marker,
 * a newline, or a blockquote push/pop marker.
 */
public final class MarkdownToken
{
    // newline is a singleton — never needs construction
    private static final MarkdownToken NEWLINE_TOKEN = new MarkdownToken(NodeType.NEWLINE, "\n", "");
    private final NodeType type;
    private final String value;
    private final String extra;

    /**
     * Private — use the factory methods.
     */
    private MarkdownToken(NodeType type, String value, String indent)
    {
        this.type = type;
        this.value = value;
        this.extra = indent;
    }

    NodeType getType()
    {
        return type;
    }

    String getValue()
    {
        return value;
    }

    /**
     * Gets {@code extra} string data carried by this token.
     *
     * @return the blockquote indent, or an empty string
     */
    String getExtra()
    {
        return extra;
    }

    /**
     * The check is by identity: only the shared instance from newline() counts, not a TEXT "\n".
     */
    boolean isNewline() { return this == NEWLINE_TOKEN; }
    /**
     * Both push and pop count as boundaries for WhitespaceNormalizer.
     */
    boolean isBlockquoteMarker() {
        return type == NodeType.BLOCKQUOTE_POP
            || type == NodeType.BLOCKQUOTE_PUSH;
    }
    boolean isText()    { return type == NodeType.TEXT;    }
    /**
     * Creates a text token.
     */
    public static MarkdownToken text(String value)
    {
        return new MarkdownToken(NodeType.TEXT, value, "");
    }

    /**
     * Creates raw markdown text.
     * <p><b>Not escaped</b>
     */
    public static MarkdownToken raw(String value)
    {
        return new MarkdownToken(NodeType.RAW, value, "");
    }

    /**
     * Prefix marker for list lines.
     */
    public static MarkdownToken listMarker(String marker)
    {
        return new MarkdownToken(NodeType.LIST_MARKER, marker, "");
    }

    /**
     * This needs at least one character, all of it whitespace. An empty RAW token is not blank
     * raw.
     */
    boolean isBlankRaw()
    {
        return type == NodeType.RAW
                   && !value.isEmpty()
                   && value.isBlank();
    }

    /**
     * Returns the shared newline token.
     */
    public static MarkdownToken newline()
    {
        return NEWLINE_TOKEN;
    }

    /**
     * Creates a blockquote indent push carrying the given indent.
     * @return blockquote push token
     */
    public static MarkdownToken blockquotePush(String indent)
    {
        return new MarkdownToken(NodeType.BLOCKQUOTE_PUSH, "", indent);
    }

    /**
     * Creates a blockquote indent pop.
     * @return blockquote pop token
     */
    public static MarkdownToken blockquotePop()
    {
        return new MarkdownToken(NodeType.BLOCKQUOTE_POP, "", "");
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(type);
        // TEXT and RAW show their value, blockquote markers show their indent, and other types
        // show only the type.
        if (type == NodeType.TEXT || type == NodeType.RAW)
        {
            sb.append("(").append(value).append(")");
        }
        else if (type == NodeType.BLOCKQUOTE_PUSH || type == NodeType.BLOCKQUOTE_POP)
        {
            sb.append("(").append(extra).append(")");
        }
        return sb.toString();
    }


}
