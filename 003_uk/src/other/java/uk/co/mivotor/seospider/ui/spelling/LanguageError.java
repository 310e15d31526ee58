/*
 * Read-only view of a language error: rule id, text, language and error type.
 */
package uk.co.mivotor.seospider.ui.spelling;

import uk.co.mivotor.seospider.languagetool.ErrorType;

public interface LanguageError {
    String getRuleId();

    String getText();

    String getLanguage();

    ErrorType getType();
}
