package uk.co.mivotor.seospider.languagetool;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.languagetool.rules.RuleMatch;

final class MatchFilter
{
	/**
	 * Removes the matches that correspond to an ignored rule, judged by the text found at and around
	 * the offsets of each match.
	 *
	 * IMPORTANT: Only ignored rules containing a dot, e.g. "category.rule-name", are considered.
	 *
	 * @param pText the original text
	 * @param pIgnoredRules a set of full rule details (e.g. CAT.RULE_NAME) to be ignored if they are found
	 * @param pMatches list of generated matches given by LanguageTool
	 * @return a list of matches that aren't ignored
	 */
	@SuppressWarnings("PMD.OnlyOneReturn")
	static List<RuleMatch> filter(final String pText, Set<String> pIgnoredRules, List<RuleMatch> pMatches)
	{
		// Returns the input list itself, not a copy, when there is nothing to filter.
		if (pIgnoredRules.isEmpty() || pMatches.isEmpty()) return pMatches;

		// Get dotted rules that should be matched against offsets
		var targetRules = pIgnoredRules.stream()
				.filter(s -> s.contains("."))
				.collect(Collectors.toSet());
		// Undotted ignored rules never take part here, so they cannot remove any match.
		if (targetRules.isEmpty()) return pMatches;

		// Match based on offset/string content
		return pMatches.stream()
				.filter(m -> targetRules.stream()
						.noneMatch(rulename -> offsetMatchesRule(pText, m, rulename)))
				.toList();
	}

	/**
	 * Checks whether the matched text equals one dot-separated part of the rule name and the text
	 * around it, with surrounding whitespace trimmed, spells out the whole rule name exactly.
	 *
	 * @param pText the original text
	 * @param pMatch a given match produced by LanguageTool
	 * @param pRulename the dotted rule name to compare against
	 * @return true if the text around the match equals the rule name
	 */
	@SuppressWarnings("PMD.OnlyOneReturn")
	private static boolean offsetMatchesRule(String pText, RuleMatch pMatch, String pRulename)
	{
		// Offsets index into pText, so the match must come from checking this exact text.
		var relativeOffset = pMatch.getFromPos();
		var matchLength = pMatch.getToPos() - relativeOffset;

		var targetLength = matchLength;
		var targetRuleParts = new ArrayList<String>();

		var start = 0;
		var dotPos = pRulename.indexOf('.');
		while (dotPos != -1) {
			targetRuleParts.add(pRulename.substring(start, dotPos));
			start = dotPos + 1;
			dotPos = pRulename.indexOf('.', start);
		}
		// Keeps the trailing part; "cat.rule" splits into "cat" and "rule", and "a..b" gives an
		// empty middle part.
		targetRuleParts.add(pRulename.substring(start));

		int targetPos = -1;
		for (int i = 0; i < targetRuleParts.size(); i++) {
			// Only the first part whose length and case-sensitive text equal the matched span is
			// used, even if a later part would also fit.
			if (targetLength == targetRuleParts.get(i).length() &&
				pText.regionMatches(false, relativeOffset, targetRuleParts.get(i), 0, targetLength)) {
				targetPos = i;
				break;
			}
		}

		if (targetPos == -1) return false;

		// Length of the rule parts before the matching part, including their dots
		int targetRelativePrefixLength = 0;
		for (int i = 0; i < targetPos; i++) {
			// Each earlier part adds its length plus one dot; for "cat.rule" matching "rule" the
			// prefix is 4.
			targetRelativePrefixLength += targetRuleParts.get(i).length() + 1;
		}
		// ...and of the rule parts after it
		int targetRelativeSuffixLength = 0;
		for (int i = targetPos + 1; i < targetRuleParts.size(); i++) {
			targetRelativeSuffixLength += targetRuleParts.get(i).length() + 1;
		}

		// Error range may overflow if a rule is at the very end of the text
		int start2 = Math.max(0, relativeOffset - targetRelativePrefixLength - 1);
		int end2 = Math.min(pText.length(), pMatch.getToPos() + targetRelativeSuffixLength + 1);

		// Trim whitespace, in case newline, etc
		while (start2 < end2 && Character.isWhitespace(pText.charAt(start2))) start2++;
		while (end2 > start2 && Character.isWhitespace(pText.charAt(end2 - 1))) end2--;

		// If the region fails to match on the right string value exactly then it isn't a match by offset
		return ((end2 - start2) == pRulename.length()) &&
			pText.regionMatches(false, start2, pRulename, 0, end2 - start2);
	}

}
