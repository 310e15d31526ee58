/*
 * Renders a crawl's version string in the crawls tree table as a label with a status glyph and
 * tooltip. The version is compared both ways against the running software's version to pick
 * outdated, newer or current styling, while a blank version shows an unknown label. Tooltips and
 * the unknown label are built once as statics and shared by all cells.
 */
package uk.co.mivotor.ui.crawls;

import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeTableCell;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Cell to display versions of crawls.
 * 
 */
final class VersionCell extends TreeTableCell<CrawlItem, String> {
	
	/** The current version of the software */
	private static final SoftwareVersion currentVersion = CurrentVersion.getCurrentVersion();
	private static final Tooltip currentTooltip = Controls.createTooltip(Messages.get("crawlsdialog.version.tooltip.current"), 400.0);
	private static final Tooltip outdatedTooltip = Controls.createTooltip(Messages.get("crawlsdialog.version.tooltip.outdated"), 400.0);
	private static final Tooltip newerTooltip = Controls.createTooltip(Messages.get("crawlsdialog.version.tooltip.newer_version"), 400.0);
	private static final Tooltip unknownTooltip = Controls.createTooltip(Messages.get("crawlsdialog.version.tooltip.unknown"), 400.0);
	private static final String unknownLabel = Messages.get("crawlsdialog.version.label.unknown");

	@Override
	protected final void updateItem(String version, boolean empty) {
		super.updateItem(version, empty);
		
		// Clearing text and graphic on empty or null rows is needed because cells are reused for
		// other rows.
		if(empty || version == null) {
			setText(null);
			setGraphic(null);
		} else {
			Glyph glyph;
			String label;
			Tooltip tooltip;
			
			// Only the empty string reaches this branch, since null was handled above.
			if (version == null || version.isEmpty()) {
				label = unknownLabel;
				glyph = GlyphFonts.glyph(Icon.QUESTION_CIRCLE);
				glyph.getStyleClass().add("unknown");				
				tooltip = unknownTooltip;				
			} else {				
				SoftwareVersion crawlVersion = new SoftwareVersion(version);
				
				if (crawlVersion.isOlderThan(currentVersion)) {
					label = version;
					glyph = GlyphFonts.glyph(Icon.CHEVRON_CIRCLE_UP);
					glyph.getStyleClass().add("outdated");
					tooltip = outdatedTooltip;
				} else if (currentVersion.isOlderThan(crawlVersion)) {
					label = version;
					glyph = GlyphFonts.glyph(Icon.EXCLAMATION_CIRCLE);
					glyph.getStyleClass().add("newer");
					tooltip = newerTooltip;
				} else {				
					label = version;
					glyph = GlyphFonts.glyph(Icon.CHECK_CIRCLE);
					glyph.getStyleClass().add("current");
					tooltip = currentTooltip;
				}	
			}
			
			// The shared version-glyph class is added in every branch alongside the state class,
			// e.g. outdated.
			glyph.getStyleClass().add("version-glyph");
			
			setText(label);
			setGraphic(glyph);
			setTooltip(tooltip);
		}
	}

}
