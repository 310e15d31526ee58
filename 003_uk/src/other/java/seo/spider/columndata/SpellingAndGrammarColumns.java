/*
 * Factories for two count columns, each pairing a LanguageErrorResults count getter with a row
 * check that reads the matching spelling or grammar flag from the crawl's LanguageTool config. A
 * fresh column is built on every call.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.i18n.Messages;

public final class SpellingAndGrammarColumns {

	public static FunctionColumn spellingErrorsColumn() {
		return new FunctionColumn("Spelling Errors",
				Messages.translate("table.column.spelling_errors"),
				LanguageErrorResults::getNumSpellingErrors,
				row -> row.getCrawlResults().getPersistableState().getLanguageToolConfig()
						.isSpellingEnabled());
	}

	public static FunctionColumn grammarErrorsColumn() {
		return new FunctionColumn("Grammar Errors",
				Messages.translate("table.column.grammar_errors"),
				LanguageErrorResults::getNumGrammarErrors,
				row -> row.getCrawlResults().getPersistableState().getLanguageToolConfig()
						.isGrammarEnabled());
	}

}
