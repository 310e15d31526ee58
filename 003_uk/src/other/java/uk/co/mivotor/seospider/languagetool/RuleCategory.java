/*
 * Names the two categories a language error can fall into, each with a label from
 * SeoSpiderMessages. Gson writes and reads the constants by their SerializedName values, while
 * toString returns the label for display.
 */
package uk.co.mivotor.seospider.languagetool;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.i18n.SeoSpiderMessages;

public enum RuleCategory {
    @SerializedName("TYPO") TYPO(SeoSpiderMessages.get("spelling_and_grammar.category.spelling")),
    @SerializedName("GRAMMAR") GRAMMAR(SeoSpiderMessages.get("spelling_and_grammar.category.grammar"))
    ;

    final String label;

    RuleCategory(String label) {

        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    @Override
    public final String toString() {
        return label;
    }

}
