/*
 * Opens the sitemap export dialog over a working copy of the caller's config, so edits made in the
 * panes reach the original only on confirmation. The constructor adds the seven panes in tree
 * order and installs a button handler that copies the working config back and then forwards the
 * button. show is the only entry point; createCheckBox is a helper the panes use to build tooltip
 * checkboxes.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import java.util.function.Consumer;

import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.stage.Window;

import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.buttons.StandardButtons;

public final class SitemapDialogs {
	private final SitemapDialog dialog;

	private SitemapDialogs(SitemapType type, SiteMapConfig config, boolean pagesOnly, Consumer<ButtonType> buttonConsumer) {
		dialog = new SitemapDialog(type, pagesOnly);

		// Every pane edits this copy, so cancelling discards all changes without any extra code.
		SiteMapConfig workingConfig = new SiteMapConfig(config);

		PagesTab pagesPane = new PagesTab(workingConfig, type);
		LastModifiedPane lastModPane = new LastModifiedPane(workingConfig);
		PriorityTab priorityPane = new PriorityTab(workingConfig);
		ChangeFrequencyTab changeFrequencyPane = new ChangeFrequencyTab(workingConfig);
		ImagesPane imagesPane = new ImagesPane(workingConfig, type);
		HreflangTab hreflangPane = new HreflangTab(workingConfig);
		SegmentsTab segmentsPane = new SegmentsTab(workingConfig);

		dialog.addItem(pagesPane);
		dialog.addItem(lastModPane);
		dialog.addItem(priorityPane);
		dialog.addItem(changeFrequencyPane);
		dialog.addItem(imagesPane);
		dialog.addItem(hreflangPane);
		dialog.addItem(segmentsPane);

		// Runs for every button; the copy-back happens first, so buttonConsumer already sees the
		// updated config on OK or Export and the untouched one otherwise.
		dialog.setButtonHandler(buttonType -> {
			if (isConfirmed(buttonType)) {
				config.copyFrom(workingConfig);
			}

			buttonConsumer.accept(buttonType);
		});
	}

	public static void show(Window window, SitemapType type, SiteMapConfig config, boolean pagesOnly, Consumer<ButtonType> buttonConsumer) {
		SitemapDialogs dialog = new SitemapDialogs(type, config, pagesOnly, buttonConsumer);

		// The check passed here always returns true, so this call itself never blocks closing.
		dialog.dialog.showDialog(window, () -> true);
	}

	/**
	 * True for OK and for the Export button offered in pages-only mode; any other button,
	 * including null, returns false.
	 */
	public static boolean isConfirmed(ButtonType buttonType) {
		return buttonType == ButtonType.OK || buttonType == StandardButtons.EXPORT;
	}

	/**
	 * value sets the initial state and onStateChange receives each later change; devText is handed
	 * to ControlFactory alongside the translated label.
	 */
	public static CheckBox createCheckBox(String text, String devText, boolean value, String tooltipText, Consumer<Boolean> onStateChange) {
		CheckBox checkBox = ControlFactory.checkBox(text, devText, value, onStateChange);
		checkBox.setTooltip(ControlFactory.tooltip(tooltipText));

		return checkBox;
	}
}
