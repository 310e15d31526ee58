/*
 * Read-only view of one issue; IgnoreGrammarRuleMenuItem uses its category and rule id.
 */
package uk.co.mivotor.seospider.ui.l;

public interface SpellingIssue {
    String ruleId();

    String message();

    String category();

    uk.co.mivotor.seospider.languagetool.ErrorType language();
}
