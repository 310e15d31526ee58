/*
 * The data a context menu action needs to ignore a language error: its rule, text, language and
 * category.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import uk.co.mivotor.seospider.languagetool.ErrorType;

public interface IgnorableLanguageError {

	String getRuleId();

	String getText();

	String getLanguageCode();

	ErrorType getCategory();

}
