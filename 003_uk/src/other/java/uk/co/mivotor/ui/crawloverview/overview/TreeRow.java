/*
 * Holds one tree row's label, level index, counts, stripe flag, glyph supplier and optional filter
 * key. The label and index are exposed as the name and code of a labeled code.
 */
package uk.co.mivotor.ui.crawloverview.overview;

import java.util.Optional;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.Glyph;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.LabeledCode;

/**
 * Value held by each {@link javafx.scene.control.TreeItem} of the overview tree
 */
final class TreeRow implements LabeledCode {

	private final String label;
	private final int index;
	private final RowCounts counts;
	private final Supplier<Glyph> glyphSupplier;
	private final SeoElementFilterKey filterKey;
	private boolean striped;

	TreeRow(final String label, int index, final RowCounts counts, final Supplier<Glyph> glyphSupplier, final SeoElementFilterKey filterKey) {
		this.label = label;
		// The index is the segment column level, counting up from 0, or -1 for the root; the
		// builder uses -1 to know where to stop walking up.
		this.index = index;
		this.counts = counts;
		this.glyphSupplier = glyphSupplier;
		this.filterKey = filterKey;
	}

	@Override
	public final String getName() {
		return label;
	}

	@Override
	public final int getCode() {
		return index;
	}

	final RowCounts getCounts() {return counts;}

	/**
	 * The supplier runs on every call, not once per row.
	 */
	final Optional<Glyph> getGlyph() {return Optional.ofNullable(glyphSupplier.get());}
	
	final Optional<SeoElementFilterKey> getFilterKey() {
		return Optional.ofNullable(filterKey);
	}
	
	final boolean isStriped() {
		return striped;
	}
	
	final void setStriped(boolean striped) {
		this.striped = striped;
	}
}
