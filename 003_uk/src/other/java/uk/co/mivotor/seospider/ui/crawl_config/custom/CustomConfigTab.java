/*
 * Builds the custom configuration panel, which groups four sub-panels under one titled panel:
 * custom search, custom extraction, link positions and JavaScript. Every sub-panel is built from
 * the same ConfigContext. The dialog callback is passed unchanged to the TitledConfigPanel
 * superclass, and the tab's icon is a tools glyph.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.TitledConfigPanel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.browser.JavaScriptConfigPane;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.CustomExtractionTab;
import uk.co.mivotor.seospider.ui.crawl_config.custom.linkpositions.LinkPositionsTab;
import uk.co.mivotor.seospider.ui.crawl_config.custom.search.CustomSearchTab;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;

public final class CustomConfigTab extends TitledConfigPanel {

	public CustomConfigTab(Consumer<ButtonAwareSetting> showDialogCallback, ConfigContext configContext) {

		super("configuration.custom.title", Messages.get("configuration.custom.intro"),
				List.of(new CustomSearchTab(configContext),
						new CustomExtractionTab(configContext),
						new LinkPositionsTab(configContext),
						new JavaScriptConfigPane(configContext)),
				showDialogCallback);
	}

	@Override
	public final Node getIcon() {
		return GlyphFonts.glyph(Icon.TOOLS);
	}
}
