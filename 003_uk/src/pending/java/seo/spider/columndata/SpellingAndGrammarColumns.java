package seo.spider.columndata;

import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.messages.Messages;

public final class SpellingAndGrammarColumns {

	/**
	 * The predicate reads the spelling switch from that row's own crawl settings.
	 */
	public static FunctionColumn spellingErrorsColumn() {
		return new FunctionColumn("Spelling Errors",
				Messages.get("table.column.spelling_errors"),
				LanguageErrorResults::getSpellingErrors,
				row -> row.getCrawlResults().getPersistableState().getLanguageToolConfig()
						.isSpellingEnabled());
	}

	/**
	 * The predicate reads the grammar switch from that row's own crawl settings.
	 */
	public static FunctionColumn grammarErrorsColumn() {
		return new FunctionColumn("Grammar Errors",
				Messages.get("table.column.grammar_errors"),
				LanguageErrorResults::getGrammarErrors,
				row -> row.getCrawlResults().getPersistableState().getLanguageToolConfig()
						.isGrammarEnabled());
	}

}
