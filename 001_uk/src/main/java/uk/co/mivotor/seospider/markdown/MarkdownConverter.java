package uk.co.mivotor.seospider.markdown;

import java.util.List;
import java.util.Locale;

import uk.co.mivotor.seospider.markdown.handlers.BlockHandler;
import uk.co.mivotor.seospider.markdown.handlers.Rule2;
import uk.co.mivotor.seospider.markdown.html.InlineTags;
import uk.co.mivotor.seospider.markdown.tags.SkippedTags;

/**
 * Converts an HTML node tree to a Markdown token stream in two passes.
 *
 * <p>Pass 1 walks the tree and lets the tag handlers from
 * {@link uk.co.mivotor.seospider.markdown.handlers} emit tokens.
 * Pass 2 runs the token stream through the transform pipeline in order.</p>
 */
public final class MarkdownConverter
{
    /**
     * Post-render transformation pipeline, applied in order:
     * <ol>
     *   <li>{@link ListFormatter}</li>
     *   <li>{@link BlankLineCollapser}</li>
     *   <li>{@link WhitespaceNormalizer} — trims whitespace of text next to
     *       runs of newline or blockquote tokens and at the end of the
     *       document.</li>
     * </ol>
     */
    private static final List<MarkdownTransform> TRANSFORMS = List.of(
        new ListFormatter(),
        new BlankLineCollapser(),
        new WhitespaceNormalizer());

    private final ConverterConfig config;
    private final MarkdownTagRegistry registry;

    public MarkdownConverter(ConverterConfig cfg)
    {
        this.config = cfg;
        this.registry = new MarkdownTagRegistry(cfg);
    }

    // ========================================================================
    // PUBLIC ENTRY
    // ========================================================================

    public LineBuffer convert(NodeWrapper root)
    {
        // -------------------------
        // PASS 1 — RENDER
        // -------------------------
        LineBuffer buffer = new LineBuffer();
        RenderContext ctx = new RenderContext();

        // Rendering changes the input tree: each element is removed from its parent as it is
        // visited.
        render(root.getNode(), buffer, ctx);

        // -------------------------
        // PASS 2 — CLEANUP
        // -------------------------
        LineBuffer output = buffer;

        // The order matters: WhitespaceNormalizer runs last, on the output of the earlier
        // transforms.
        for (MarkdownTransform transform : TRANSFORMS)
        {
            output = transform.transform(output);
        }

        return output;
    }

    // ========================================================================
    // CORE RENDER ROUTER
    // ========================================================================

    private void render(HtmlNode node,
                        LineBuffer buf,
                        RenderContext ctx)
    {
        // Block nodes are treated here as text nodes and rendered from getText; all other nodes go
        // through the tag handlers.
        if (node.isBlock())
        {
            renderBlock(node, buf, ctx);
        }
        else
        {
            renderInline(node, buf, ctx);
        }
    }

    // ========================================================================
    // TEXT NODES
    // ========================================================================

    private static void renderBlock(HtmlNode node,
                                    LineBuffer buf,
                                    RenderContext ctx)
    {
        // In literal mode, text nodes emit nothing.
        if (ctx.isLiteralMode()) return;

        String raw = node.getText();
        String value;

        if (ctx.isSkipRendering())
        {
            // No Markdown escaping; only table pipes are escaped
            value = ctx.applyLinePrefix(ctx.escapeForTable(raw));
        }
        else
        {
            // Standard: Escape and render
            value = ctx.escapeText(
                replaceNbsp(normalizeBlank(raw)));
        }

        buf.addLine(MarkdownToken.text(value));
    }

    private static String normalizeBlank(String raw)
    {
        // Whitespace-only text becomes one space, e.g. "\n\t" becomes " ". Empty text stays empty.
        // NBSP is not whitespace for isBlank, so NBSP-only text is left for replaceNbsp.
        return (!raw.isEmpty() && raw.isBlank())
            ? " "
            : raw;
    }

    // ========================================================================
    // ELEMENTS
    // ========================================================================

    private void renderInline(HtmlNode node,
                              LineBuffer buf,
                              RenderContext ctx)
    {
        String name = node.getTagName().toLowerCase(Locale.ROOT);

        if (shouldSkip(name, node))
        {
            return;
        }

        Rule2 handler = registry.handlerFor(node, ctx, name);

        // The node is detached before its handler opens, but its children are still read from it
        // below.
        node.remove();

        handler.open(node, buf, ctx);

        // Block handlers render their children themselves
        if (!(handler instanceof BlockHandler))
        {
            HtmlNode previous = null;
            for (HtmlNode child : node.getChildren())
            {
                addSeparator(ctx, previous, child, buf);
                render(child, buf, ctx);
                previous = child;
            }
        }

        handler.close(node, buf, ctx);
    }

    /**
     * Emits a single space between two consecutive inline elements
     * unless the output already ends with a single space token.
     */
    private static void addSeparator(RenderContext ctx, HtmlNode prev,
                                     HtmlNode child, LineBuffer buf)
    {
        if (ctx.isSkipRendering()) return;
        if (prev == null) return;
        if (!isInlineTag(prev) || !isInlineTag(child)) return;

        // Avoids doubled spaces; only a token that is exactly " " counts, not text that merely
        // ends in a space.
        if (!endsWithSpace(buf))
        {
            buf.addLine(MarkdownToken.raw(" "));
        }
    }

    private static boolean endsWithSpace(LineBuffer buf)
    {
        if (buf.size() <= 0) return false;

        MarkdownToken last = buf.getLine(buf.size() - 1);

        // Both RAW and TEXT tokens count, because addSeparator emits RAW while blank text becomes
        // TEXT " ".
        return (last.getType() == NodeType.RAW || last.getType() == NodeType.TEXT) && " ".equals(last.getValue());
    }

    private static boolean isInlineTag(HtmlNode node)
    {
        return !node.isBlock() && InlineTags.contains(node.getTagName());
    }

    // ========================================================================
    // FILTERS
    // ========================================================================

    private boolean shouldSkip(String tag, HtmlNode node)
    {
        return config.isIgnoredTag(tag)
                   || SkippedTags.contains(tag)
                   || isHiddenExcluded(node);
    }

    private boolean isHiddenExcluded(HtmlNode node)
    {
        return !config.hasOption(ConversionOption.INCLUDE_HIDDEN_ELEMENTS)
                   && node.isHidden();
    }

    // ========================================================================
    // HELPERS
    // ========================================================================

    private static String replaceNbsp(String s)
    {
        // The entity is inserted after escaping is chosen but passes escapeMarkdown unchanged,
        // since "&" and ";" are not escaped.
        return s.replace("\u00A0", "&nbsp;");
    }
}
