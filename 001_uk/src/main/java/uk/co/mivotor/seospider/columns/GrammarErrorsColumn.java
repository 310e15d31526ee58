/*
 * Shows the number of grammar errors found for each link as a numeric column. The language check
 * results for the link are loaded only when grammar checking is enabled in the owner's
 * LanguageTool configuration; otherwise the cell is null.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.utils.fields.FieldId;

public final class GrammarErrorsColumn extends BaseColumn {
	private static FieldId label = new FieldId("Grammar Errors");
	private static String columnKey = Messages.translate("table.column.grammar_errors");

	public GrammarErrorsColumn() {
		super(label, columnKey);
	}

	@Nullable
	private static Integer countGrammarErrors(AbstractLink link) {
		boolean enableFields = link.getOwner().getConfig().getLanguageToolConfig().isGrammarCheckEnabled();
		Integer numGrammarErrors = null;
		if (enableFields) {
			// Results are loaded from the error store on every call, through both extractValue and
			// computeValue, and nothing is cached in this column.
			LanguageErrorResults errorResults = LanguageErrorStore.loadResults(link);
			numGrammarErrors = errorResults.getNumGrammarErrors();
		}
		// Null means grammar checking was off, which is distinct from a count of zero.
		return numGrammarErrors;
	}

	@Override
	public boolean isNumeric() {
		return true;
	}

	@Override
	public int getWidth() {
		return 92;
	}

	@Nullable
	@Override
	public Object extractValue(AbstractLink link) {
		return countGrammarErrors(link);
	}

	@Nullable
	@Override
	public Object computeValue(Object item) {
		// Casts the row to AbstractLink; a row of any other type throws ClassCastException.
		return countGrammarErrors((AbstractLink) item);
	}
}
