/*
 * Derives id strings for JavaFX controls: free text is reduced to the characters valid inside a
 * Java identifier, and advanced-search controls get a fixed prefix with the rule id appended, so
 * the controls of each rule row have distinct ids.
 */
package uk.co.mivotor.utils.W;

import javafx.scene.control.Labeled;

public final class ComponentIds {

    /**
     * Keeps only characters for which Character.isJavaIdentifierPart is true, dropping spaces and
     * punctuation, so "Save As..." becomes "SaveAs"; text made only of punctuation gives an empty
     * string, a leading digit is kept, and null text throws.
     */
    public static String toIdentifier(String text) {

        final StringBuilder idBuilder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {

            final char c = text.charAt(i);
            if (Character.isJavaIdentifierPart(c)) {
                idBuilder.append(c);
            }
        }
        return idBuilder.toString();
    }

    public static void setIdFromText(final Labeled labeled) {
        labeled.setId(toIdentifier(labeled.getText()));
    }

    public static String settingsId(final String pageName) {
        // A page named "Display Options" gives "DisplayOptions_settings".
        return toIdentifier(pageName) + "_settings";
    }

    public static String advancedSearchColumn(final int ruleId) {
        return "advanced_search_column_" + ruleId;
    }

    public static String advancedSearchOperator(final int ruleId) {
        return "advanced_search_operator_" + ruleId;
    }

    public static String advancedSearchQuery(final int ruleId) {
        return "advanced_search_query_" + ruleId;
    }

    public static String advancedSearchQueryCaseSensitive(final int ruleId) {
        return "advanced_search_query_case_sensitive_" + ruleId;
    }

    public static String advancedSearchAddRule(final int ruleId) {
        return "advanced_search_add_rule_" + ruleId;
    }

    public static String advancedSearchValidationStatus(final int ruleId) {
        return "advanced_search_validation_status_" + ruleId;
    }

    public static String advancedSearchDeleteRule(final int ruleId) {
        return "advanced_search_delete_rule_" + ruleId;
    }

    public static String advancedSearchDuplicateRule(final int ruleId) {
        return "advanced_search_duplicate_rule_" + ruleId;
    }

    public static String advancedSearchDeleteClause(final int ruleId) {
        return "advanced_search_delete_clause_" + ruleId;
    }

    public static String advancedSearchDuplicateClause(final int ruleId) {
        return "advanced_search_duplicate_clause_" + ruleId;
    }

    public static String checkedMenuItemId(final String text) {
        // A menu item with the text "Word Wrap" gives "checked_menu_item_WordWrap".
        return "checked_menu_item_" + toIdentifier(text);
    }
}
