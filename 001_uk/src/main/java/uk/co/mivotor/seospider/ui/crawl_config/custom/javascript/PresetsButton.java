/*
 * Provides a toolbar button that opens a popup of JavaScript snippet presets. Each click builds a
 * new snippet list anchored to the clicked button and shows it through a delayed popup handler.
 * The configuration, theme and recent-preset history go into the list, and the listener receives
 * the chosen snippet infos.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.control.Button;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.ui.UiConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.presets_list.PresetPopupHandler;
import uk.co.mivotor.utils.store.StringHistory;
import uk.co.mivotor.utils.utils.AppDirs;

final class PresetsButton {

	private final Button button;

	PresetsButton(SpiderConfigPersistableState cfg, AppDirs appDirs, UiConfig uiCfg, Theme theme,
	              StringHistory recentPresets, Consumer<List<CustomJavaScriptInfo>> listener) {
		button = new ButtonBuilder()
				.text(Messages.translate("js_snippets.presets_button"))
				.graphic(IconFactory.createIcon(FontAwesome.Glyph.PLUS))
				.id("custom_javascript_presets_button")
				.eventHandler(e -> {
					// The event source is the clicked button, which becomes the popup's anchor.
					Button btn = (Button) e.getSource();
					JavaScriptSnippetsList snippetsList = new JavaScriptSnippetsList(btn, cfg, uiCfg, appDirs, theme, recentPresets, listener);
					new PresetPopupHandler<>(snippetsList).showDelayed();
				})
				.build();
	}

	final Button getButton() { return button; }
}
