/*
 * Shows, for one diff type, the indexability label of the entry that the diff data selector picks
 * for a link and a crawl context. The column id joins the diff type's name with "Indexability
 * Parity". The header joins the type's label with the translated indexability text. Equality and
 * hash come only from the base class, so the two stored fields are not compared.
 */
package uk.co.mivotor.seospider.columns;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffDataSelector;
import uk.co.mivotor.utils.fields.FieldId;

public final class IndexabilityParityColumn extends BaseColumn {
	/**
	 * Passed to the selector together with the source column for every row; neither field changes
	 * after construction.
	 */
	private final CrawlContext indexabilityRule;
	private final DiffType sourceColumn;

	public IndexabilityParityColumn(CrawlContext indexabilityRule, DiffType sourceColumn) {
		super(new FieldId(sourceColumn.name() + " Indexability Parity"),
			"%s %s".formatted(sourceColumn.getLabel(), Messages.translate("table.column.indexability")));
		this.indexabilityRule = indexabilityRule;
		this.sourceColumn = sourceColumn;
	}

	private String computeParity(AbstractLink link) {
		var currentDiffEntry = DiffDataSelector.selectDiffEntry(link, indexabilityRule, sourceColumn);
		// When the selector finds no matching entry, the cell shows an empty string rather than
		// null.
		if (currentDiffEntry == null) {
			return "";
		}
       // The status is read from the link store of the selected entry's own owner, not from the
       // store of the row's link.
       var indexabilityStatus = currentDiffEntry.getOwner().getLinkStore().get(currentDiffEntry);
		return ElementFilters.getIndexabilityLabel(indexabilityStatus);
	}

	@Override
	public boolean isNumeric() {
		return false;
	}

	@Override
	public int getWidth() {
		return 135;
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) return true;
		if (other == null || getClass() != other.getClass()) return false;
		return new EqualsBuilder()
			.appendSuper(super.equals(other))
			.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
	}

	@Override
	public Object extractValue(AbstractLink link) {
		return computeParity(link);
	}

	@Override
	public Object computeValue(Object rowData) {
		// Casts the row to AbstractLink before the same lookup as extractValue.
		return extractValue((AbstractLink) rowData);
	}
}
