/*
 * Finds the elements of a parsed HTML page that are hidden by display:none or by the hidden
 * attribute. Each embedded style block that mentions display is parsed, and its style, @media,
 * @layer and @supports rules become entries holding the selector, a none flag, importance and
 * specificity. Each entry's selector is run through jsoup, and moreSpecific keeps one winning
 * entry per element. InlineDisplayStyle then reads each inline style attribute, which either
 * overrides that winner or defers to it depending on !important. Elements with the hidden
 * attribute are added last.
 */
package seo.spider.util;

import com.helger.css.decl.CSSDeclaration;
import com.helger.css.decl.CSSLayerRule;
import com.helger.css.decl.CSSMediaQuery;
import com.helger.css.decl.CSSMediaRule;
import com.helger.css.decl.CSSSelector;
import com.helger.css.decl.CSSStyleRule;
import com.helger.css.decl.CSSSupportsRule;
import com.helger.css.decl.CascadingStyleSheet;
import com.helger.css.decl.ICSSTopLevelRule;
import com.helger.css.reader.CSSReader;
import com.helger.css.reader.CSSReaderSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class HiddenElementFinder {

	private static final CSSReaderSettings settings = new CSSReaderSettings().setBrowserCompliantMode(true);

	// Attribute selectors contain class-like dots ([type="input" i]); collapse each
	// to a class-like sentinel first.
	private static final Pattern attributePattern = Pattern.compile("\\[[^]]*]");

	/**
	 * Pseudo-classes that depend only on document structure; a selector using any other
	 * single-colon pseudo, or any pseudo-element, is never collected.
	 */
	private static final Set<String> pseudoClassNames = Set.of(
			"first-child", "last-child", "only-child", "nth-child",
			"nth-last-child", "first-of-type", "last-of-type", "only-of-type",
			"nth-of-type", "nth-last-of-type", "empty", "root", "not", "is", "has");

	// :pseudo-class / ::pseudo-element tokens.
	private static final Pattern pseudoPattern = Pattern.compile("(::?)([\\w-]+)");

	// Full simple-selector pseudos for specificity counting: :hover, :nth-child(2)
	private static final Pattern simplePseudoPattern = Pattern.compile(":(?!(?:not|is|has)\\()[\\w-]+(?:\\([^)]*\\))?");

	// :not(/:is(/:has( openers - the parens group as ordinary counts, so strip the opener
	private static final Pattern logicalPseudoPattern = Pattern.compile(":(?:not|is|has)\\(");

	private static final Pattern idPattern = Pattern.compile("#[\\w-]+");
	private static final Pattern classPattern = Pattern.compile("\\.[\\w-]+");
	// a type token is an identifier at the start of the selector or after a combinator/whitespace;
	// this excludes the identifier fragments that collapsed attribute sentinels leave behind
	private static final Pattern tagPattern = Pattern.compile("(?:^|[\\s>+~])[a-zA-Z][\\w-]*");

	public static Set<Element> findHiddenElements(final Document doc) {
		final List<ConfigEntry> rules = new ArrayList<>();
		// The :not clause leaves out style blocks inside noscript and template, and the plain text
		// check on "display" skips parsing sheets that cannot set it.
		for (final Element style : doc.select("style:not(noscript style, template style)")) {
			final String css = style.data();
			if (css.toLowerCase(Locale.ROOT).contains("display")) {
				// A media attribute other than empty, all or screen, such as "print" or "screen
				// and (min-width:600px)", marks every rule of the block as non-screen.
				final boolean nonScreen = !isScreenMedia(style.attr("media"));
				final CascadingStyleSheet sheet = CSSReader.readFromStringReader(css, settings);
				if (sheet != null)
					collectRules(sheet.getAllRules(), rules, nonScreen);
			}
		}

		// Per element an !important rule beats a normal one; otherwise the more specific
		// rule wins, equal specificity going to the later rule.
		final Map<Element, ConfigEntry> winners = new IdentityHashMap<>();
		// Entries are in document order, so when merge meets an equal entry the later one replaces
		// the earlier.
		for (final ConfigEntry entry : rules) {
			for (final Element element : selectOrEmpty(doc, entry.key())) {
				winners.merge(element, entry, HiddenElementFinder::moreSpecific);
			}
		}

		// Identity-based sets hold each element node once by reference, whatever Element's equals
		// does.
		final Set<Element> candidates = Collections.newSetFromMap(new IdentityHashMap<>());
		candidates.addAll(winners.keySet());
		// Elements with an inline display declaration are checked even when no sheet rule matched
		// them.
		candidates.addAll(doc.select("[style*=display]"));

		final Set<Element> hidden = Collections.newSetFromMap(new IdentityHashMap<>());
		for (final Element element : candidates) {
			final ConfigEntry winner = winners.get(element);
			final String inlineStyle = element.attr("style");
			// The inline value is used unless the winning rule is required and the inline value
			// lacks !important; e.g. inline "display:block" yields to a required rule, while
			// "display:block !important" does not.
			final boolean usesInline = InlineDisplayStyle.hasDisplayDeclaration(inlineStyle)
					&& (winner == null || !winner.required() || InlineDisplayStyle.hasImportantDisplay(inlineStyle));
			final boolean hiddenByDisplay = usesInline
					? InlineDisplayStyle.isDisplayNone(inlineStyle)
					: winner != null && winner.visible();
			if (hiddenByDisplay) {
				hidden.add(element);
			}
		}
		// The hidden attribute hides an element regardless of the display result above.
		hidden.addAll(doc.select("[hidden]"));
		return hidden;
	}

	/**
	 * An entry whose required() flag differs wins only if it is the required one; otherwise the
	 * higher specificity wins, and a tie keeps the incoming entry. Example: existing (1,0,0)
	 * against incoming (0,3,0), both unrequired, compares ids first, so the existing entry stays.
	 */
	private static ConfigEntry moreSpecific(final ConfigEntry existing, final ConfigEntry incoming) {
		final boolean keepIncoming;
		if (incoming.required() != existing.required())
			keepIncoming = incoming.required();
		else
			keepIncoming = incoming.value().compareSpecificity(existing.value()) >= 0;

		return keepIncoming
				? incoming
				: existing;
	}

	// Jsoup does not support every selector the CSS parser accepts; treat a
	// selector it cannot run as matching no elements rather than discarding the document.
	private static List<Element> selectOrEmpty(final Document doc, final String selector) {
		try {
			return doc.select(selector);
		} catch (final RuntimeException ex) {
			return Collections.emptyList();
		}
	}

	/**
	 * Only an exact "", "all" or "screen" after trimming and lower-casing counts; "screen, print"
	 * returns false.
	 */
	private static boolean isScreenMedia(final String media) {
		final String medium = media.trim().toLowerCase(Locale.ROOT);
		return medium.isEmpty() || "all".equals(medium) || "screen".equals(medium);
	}

	private static boolean hasScreenMedia(final CSSMediaRule mediaRule) {
		boolean screen = false;
		for (final CSSMediaQuery query : mediaRule.getAllMediaQueries()) {
			final String medium = query.getMedium();
			screen |= !query.isNot() && !query.hasMediaExpressions()
					&& isScreenMedia(medium == null ? "" : medium);
		}
		return screen;
	}

	private static void collectRules(final List<ICSSTopLevelRule> rules, final List<ConfigEntry> entries,
			final boolean nonScreen) {
		for (final ICSSTopLevelRule rule : rules) {
			if (rule instanceof final CSSStyleRule styleRule) {
				collectStyleRule(styleRule, entries, nonScreen);
			} else if (rule instanceof final CSSMediaRule mediaRule) {
				collectRules(mediaRule.getAllRules(), entries, nonScreen || !hasScreenMedia(mediaRule));
			} else if (rule instanceof final CSSLayerRule layerRule) {
				collectRules(layerRule.getAllRules(), entries, nonScreen);
			} else if (rule instanceof final CSSSupportsRule supportsRule) {
				collectRules(supportsRule.getAllRules(), entries, nonScreen);
			}
		}
	}

	private static void collectStyleRule(final CSSStyleRule styleRule, final List<ConfigEntry> entries,
			final boolean nonScreen) {
		// The loop keeps the last display declaration of the rule, so "display:none;
		// display:block" yields block.
		CSSDeclaration display = null;
		for (final CSSDeclaration declaration : styleRule.getAllDeclarations()) {
			if ("display".equalsIgnoreCase(declaration.getProperty()))
				display = declaration;
		}
		// A display:none inside a rule that does not apply on screen (e.g. one inside a
		// print-only @media query) must not hide the selector, so it is skipped; other
		// display values are kept.
		final boolean none = display != null && "none".equalsIgnoreCase(display.getExpressionAsCSSString().trim());
		// Example: in "@media print { .a{display:none} .b{display:block} }" only .b produces an
		// entry.
		final boolean visibilityEvidence = display != null && (!nonScreen || !none);
		if (visibilityEvidence) {
			for (final CSSSelector selector : styleRule.getAllSelectors()) {
				final String selectorText = selector.getAsCSSString().trim();
				// Each selector of a group such as "h1, .x" becomes its own entry with its own
				// specificity.
				if (!selectorText.isEmpty() && usesOnlyStructuralPseudo(selectorText))
					entries.add(new ConfigEntry(selectorText, none, display.isImportant(), specificityOf(selectorText)));
			}
		}
	}

	/**
	 * Attribute selectors are masked first so text inside them, as in [href*=':hover'], cannot
	 * look like a pseudo; the loop stops at the first pseudo-element or unlisted pseudo-class.
	 * "li:first-child" passes, "a:hover" and "p::before" fail.
	 */
	private static boolean usesOnlyStructuralPseudo(final String selector) {
		final String masked = attributePattern.matcher(selector).replaceAll(".a");
		boolean clean = true;
		final Matcher matcher = pseudoPattern.matcher(masked);
		while (clean && matcher.find()) {
			clean = matcher.group(1).length() == 1
					&& pseudoClassNames.contains(matcher.group(2).toLowerCase(Locale.ROOT));
		}
		return clean;
	}

	/**
	 * Example: "div#main .item:nth-child(2)" becomes "div#main .item.p", giving one id, two
	 * classes and one type, (1,1+1,1). "ul li:not(.x)" loses ":not(" and ")" to become "ul li.x",
	 * giving (0,1,2).
	 */
	private static Specificity specificityOf(final String selector) {
		final String masked = attributePattern.matcher(selector).replaceAll(".a");
		final String simplePseudos = simplePseudoPattern.matcher(masked).replaceAll(".p");
		final String cleaned = logicalPseudoPattern.matcher(simplePseudos).replaceAll("").replace(")", "");
		return new Specificity(countMatches(idPattern, cleaned), countMatches(classPattern, cleaned),
				countMatches(tagPattern, cleaned));
	}

	private static int countMatches(final Pattern pattern, final String text) {
		int count = 0;
		final Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			count++;
		}
		return count;
	}
}
