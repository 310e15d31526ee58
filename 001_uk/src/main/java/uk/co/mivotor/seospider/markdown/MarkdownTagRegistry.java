/*
 * Chooses the conversion rule for each HTML tag when a node tree is turned into markdown. The
 * constructor builds a tag-to-rule map of defaults for headings, paragraphs, lists, tables,
 * emphasis and more. Config-chosen characters decide the sup and sub rules, and then the config's
 * custom converters may replace any entry. handlerFor first settles the cases that depend on the
 * node or the context: preserved tags, tables kept as raw blocks, and code elements. Only after
 * that does it look the tag up in the map, falling back to a no-op rule.
 */
package uk.co.mivotor.seospider.markdown;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import uk.co.mivotor.seospider.markdown.handlers.BlockHandler;
import uk.co.mivotor.seospider.markdown.handlers.BulletItemHandler;
import uk.co.mivotor.seospider.markdown.handlers.CheckboxHandler;
import uk.co.mivotor.seospider.markdown.handlers.CodeFence;
import uk.co.mivotor.seospider.markdown.handlers.CodeSpanRule;
import uk.co.mivotor.seospider.markdown.handlers.DefinitionHandler;
import uk.co.mivotor.seospider.markdown.handlers.DelimitedHandler;
import uk.co.mivotor.seospider.markdown.handlers.Rule2;
import uk.co.mivotor.seospider.markdown.handlers.EmphasisHandler;
import uk.co.mivotor.seospider.markdown.handlers.FencedCodeRule;
import uk.co.mivotor.seospider.markdown.handlers.HeadingRule;
import uk.co.mivotor.seospider.markdown.handlers.HorizontalRuleHandler;
import uk.co.mivotor.seospider.markdown.handlers.ImageHandler;
import uk.co.mivotor.seospider.markdown.handlers.LineBreakHandler;
import uk.co.mivotor.seospider.markdown.handlers.LineBreakRule;
import uk.co.mivotor.seospider.markdown.handlers.ListItemRule;
import uk.co.mivotor.seospider.markdown.handlers.NodeDispatcher;
import uk.co.mivotor.seospider.markdown.handlers.OrderedListHandler;
import uk.co.mivotor.seospider.markdown.handlers.ParagraphBreakRule;
import uk.co.mivotor.seospider.markdown.handlers.ParagraphRule;
import uk.co.mivotor.seospider.markdown.handlers.PreformattedHandler;
import uk.co.mivotor.seospider.markdown.handlers.TableCellRule;
import uk.co.mivotor.seospider.markdown.handlers.TableRule;
import uk.co.mivotor.seospider.markdown.handlers.VoidElementRule;

final class MarkdownTagRegistry {
    /**
     * Child tags of a table cell that do not force raw table output; they are compared against
     * lowercased tag names.
     */
    private static final Set<String> INLINE_TAGS = Set.of("a", "abbr", "acronym", "b", "bdo", "big", "br", "button", "cite", "code", "dfn", "em", "i", "img", "input", "kbd", "label", "map", "object", "output", "q", "samp", "script", "select", "small", "span", "strong", "sub", "sup", "textarea", "time", "tt", "var");
    private final ConverterConfig config;
    private final Map<String, Rule2> handlers;

    MarkdownTagRegistry(ConverterConfig config) {
        Optional<Character> bullet;
        Optional<Character> emphasis;
        HashMap<String, Rule2> h = new HashMap<String, Rule2>();
        h.put("h1", HeadingRule.forLevel(1));
        h.put("h2", HeadingRule.forLevel(2));
        h.put("h3", HeadingRule.forLevel(3));
        h.put("h4", HeadingRule.forLevel(4));
        h.put("h5", HeadingRule.forLevel(5));
        h.put("h6", HeadingRule.forLevel(6));
        h.put("title", HeadingRule.forLevel(1));
        h.put("p", new ParagraphBreakRule());
        h.put("blockquote", new PreformattedHandler());
        h.put("pre", new FencedCodeRule());
        h.put("hr", new HorizontalRuleHandler());
        h.put("br", new LineBreakRule());
        h.put("div", new VoidElementRule());
        h.put("ul", new ListItemRule());
        h.put("ol", new OrderedListHandler());
        h.put("li", new CheckboxHandler());
        h.put("dt", new LineBreakHandler());
        h.put("dd", new DefinitionHandler());
        h.put("a", new NodeDispatcher());
        h.put("img", new ImageHandler());
        h.put("strong", EmphasisHandler.of("**"));
        h.put("b", EmphasisHandler.of("**"));
        h.put("em", EmphasisHandler.of("*"));
        h.put("i", EmphasisHandler.of("*"));
        h.put("s", DelimitedHandler.of("~~"));
        h.put("del", DelimitedHandler.of("~~"));
        h.put("q", DelimitedHandler.of("\""));
        h.put("input", Rule2.noop);
        h.put("table", new ParagraphRule());
        h.put("caption", new BulletItemHandler());
        h.put("thead", Rule2.noop);
        h.put("tbody", Rule2.noop);
        h.put("tr", new TableRule());
        h.put("th", new TableCellRule());
        h.put("td", new TableCellRule());
        // When the config supplies a bullet char, sup is wrapped with that char as the delimiter
        // on both sides; otherwise it is kept as a block without a blank line. sub follows the
        // same rule using the emphasis char.
        h.put("sup", (bullet = config.getBulletChar()).isPresent() ? DelimitedHandler.of(String.valueOf(bullet.get())) : BlockHandler.withoutBlankLine());
        h.put("sub", (emphasis = config.getEmphasisChar()).isPresent() ? DelimitedHandler.of(String.valueOf(emphasis.get())) : BlockHandler.withoutBlankLine());
        // Added after the defaults, so a custom converter stored under the same key, such as "h1",
        // replaces the built-in rule.
        h.putAll(config.getCustomConverters());
        this.handlers = h;
        this.config = config;
    }

    final Rule2 handlerFor(HtmlNode node, RenderContext ctx, String tag) {
        // Preserved tags are checked first, so the config can keep any tag, including table or
        // code, as a block and bypass every later check.
        if (this.config.isPreservedTag(tag)) {
            return BlockHandler.withoutBlankLine();
        }
        // Because && binds tighter than ||, the table goes raw when either the option is set and
        // no th appears anywhere in its subtree, or any cell has a child that is neither block nor
        // listed inline. For example, a td holding a non-block "u" child sends the table raw even
        // when the option is off.
        if ("table".equals(tag) && (this.config.hasOption(ConversionOption.OUTPUT_RAW_HTML_FOR_EMPTY_TABLE_HEADERS) && !MarkdownTagRegistry.containsTableHeader(node) || MarkdownTagRegistry.hasInlineCellContent(node))) {
            return BlockHandler.withBlankLine();
        }
        // The code checks run in order: skip rendering wins over the br check, and the br check
        // wins over wrapping in a code fence.
        if ("code".equals(tag) && ctx.isSkipRendering()) {
            return Rule2.noop;
        }
        if ("code".equals(tag) && CodeSpanRule.containsBr(node)) {
            return new CodeSpanRule();
        }
        if ("code".equals(tag)) {
            return CodeFence.wrapInCode(node);
        }
        // The lookup uses the tag string exactly as passed against the lowercase keys; any
        // unmatched tag gets Rule2.noop.
        return this.handlers.getOrDefault(tag, Rule2.noop);
    }

    /**
     * Checks the node itself and then recurses depth-first, returning at the first th it finds;
     * lowercasing with Locale.ROOT means "TH" counts too.
     */
    private static boolean containsTableHeader(HtmlNode node) {
        if ("th".equals(node.getTagName().toLowerCase(Locale.ROOT))) {
            return true;
        }
        for (HtmlNode child : node.getChildren()) {
            if (!MarkdownTagRegistry.containsTableHeader(child)) continue;
            return true;
        }
        return false;
    }

    /**
     * Inspects only the direct children of each th or td and does not search inside them. Outside
     * cells it recurses to find cells, and it returns true at the first cell child that is neither
     * block nor in INLINE_TAGS.
     */
    private static boolean hasInlineCellContent(HtmlNode node) {
        String tag = node.getTagName().toLowerCase(Locale.ROOT);
        if ("th".equals(tag) || "td".equals(tag)) {
            for (HtmlNode child : node.getChildren()) {
                if (child.isBlock() || INLINE_TAGS.contains(child.getTagName().toLowerCase(Locale.ROOT))) continue;
                return true;
            }
            return false;
        }
        for (HtmlNode child : node.getChildren()) {
            if (!MarkdownTagRegistry.hasInlineCellContent(child)) continue;
            return true;
        }
        return false;
    }
}
