/*
 * Shows the total language error count for each link as a numeric column. The stored check results
 * are loaded only when at least one LanguageTool check is enabled; otherwise the cell is null.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.utils.fields.FieldId;

public final class TotalLanguageErrorsColumn extends BaseColumn {
	private static FieldId label = new FieldId("Total Language Errors");
	private static String columnKey = Messages.translate("table.column.total_language_errors");

	public TotalLanguageErrorsColumn() {
		super(label, columnKey);
	}

	@Nullable
	private static Integer countLanguageErrors(AbstractLink link) {
		// Uses the any-check switch rather than one specific check, so the total is shown whenever
		// at least one check is enabled.
		boolean enableFields = link.getOwner().getConfig().getLanguageToolConfig().isAnyCheckEnabled();
		Integer totalErrors = null;
		if (enableFields) {
			LanguageErrorResults errorResults = LanguageErrorStore.loadResults(link);
			// Null means all checks were off, whereas 0 means results were loaded and their total
			// is zero.
			totalErrors = errorResults.getTotalErrors();
		}
		return totalErrors;
	}

	@Override
	public boolean isNumeric() {
		return true;
	}

	@Override
	public int getWidth() {
		return 140;
	}

	@Nullable
	@Override
	public Object extractValue(AbstractLink link) {
		return countLanguageErrors(link);
	}

	@Nullable
	@Override
	public Object computeValue(Object item) {
		// Casts the row to AbstractLink; a row of any other type throws ClassCastException.
		return countLanguageErrors((AbstractLink) item);
	}
}
