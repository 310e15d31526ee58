/*
 * Builds a side-by-side diff dialog of two spider configurations, each shown as its toString text,
 * and lets a config file dragged onto either half replace that side. create picks the pair: in
 * crawl-diff mode, the current and previous sessions' configs; otherwise, a SpiderConfigManager
 * snapshot of the results' config against its live persistable state. The texts and titles live in
 * string properties bound into the HtmlDiffViewer, so loadLeft and loadRight only set properties
 * and the view follows. Two DropRegion overlays sit over the viewer and catch mouse events only
 * while a drag is over the scene. show wraps the pane in an OK dialog and disposes the viewer when
 * that dialog hides.
 */
package seo.spider.ui.compare;

import java.io.File;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.StackPane;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigLoader;
import seo.spider.config.SpiderConfigManager;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.htmldiff.HtmlDiffViewer;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;

public final class CompareConfigsDialog {

	/**
	 * Used only to log config files that fail to load in loadConfig.
	 */
	private static final Logger LOG = LogManager.getLogger(CompareConfigsDialog.class);

	private final HtmlDiffViewer htmlDiff;
	private final Node pane;

	/**
	 * Config texts fed to the diff; loadConfig replaces them when a file is dropped, and the bound
	 * viewer picks up the change.
	 */
	private final StringProperty leftConfig;
	private final StringProperty rightConfig;
	/**
	 * Titles start as translated message keys and become the dropped file's name after a
	 * successful load.
	 */
	private final StringProperty leftTitle;
	private final StringProperty rightTitle;

	private CompareConfigsDialog(
			final CrawlSessionResults results,
			final String leftTitle,
			final String rightTitle,
			final SpiderConfigPersistableState leftConfig,
			final SpiderConfigPersistableState rightConfig
	) {
		this.leftTitle = new SimpleStringProperty(Messages.translate(leftTitle));
		this.rightTitle = new SimpleStringProperty(Messages.translate(rightTitle));
		this.leftConfig = new SimpleStringProperty(leftConfig.toString());
		this.rightConfig = new SimpleStringProperty(rightConfig.toString());

		final var excludeConfig = results.getSpiderConfig();
		// The viewer gets a method reference rather than a value, so it reads getExcludeConfig
		// from the results' config each time it calls it.
		htmlDiff = new HtmlDiffViewer(excludeConfig::getExcludeConfig);

		htmlDiff.bindTitles(this.leftTitle, this.rightTitle);
		// The diff binding is passed to load as a callback, so it runs when load invokes it rather
		// than at this point.
		htmlDiff.load(() -> htmlDiff.bindDiff(this.leftConfig, this.rightConfig));

		// The StackPane layers the two drop regions over the viewer; each region binds its own
		// maximum width to half of this pane.
		final var dropperRoot = new StackPane(htmlDiff.getView());
		final var dropperLeft = new DropRegion(dropperRoot, this::loadLeft);
		final var dropperRight = new DropRegion(dropperRoot, this::loadRight);

		// align dropper regions on opposite sides and add to dropper root
		StackPane.setAlignment(dropperLeft, Pos.CENTER_LEFT);
		StackPane.setAlignment(dropperRight, Pos.CENTER_RIGHT);
		dropperRoot.getChildren().addAll(dropperLeft, dropperRight);

		// when the scene is set, bind the drag entered, exited and done events to the dropper regions.
		dropperRoot.sceneProperty().addListener((ob, old, scene) -> {
			if (scene != null) {
				scene.setOnDragEntered(e -> {
					dropperLeft.setMouseTransparent(false);
					dropperRight.setMouseTransparent(false);
				});
				scene.setOnDragExited(e -> {
					dropperLeft.setMouseTransparent(true);
					dropperRight.setMouseTransparent(true);
				});
				// Resetting on drag done as well as on exit returns the regions to click-through
				// once the drag finishes.
				scene.setOnDragDone(e -> {
					dropperLeft.setMouseTransparent(true);
					dropperRight.setMouseTransparent(true);
				});
			}
		});

		// Matches the 1000 by 800 minimum size that show gives the dialog.
		dropperRoot.setPrefHeight(800);
		dropperRoot.setPrefWidth(1000);

		pane = dropperRoot;
	}

	public static CompareConfigsDialog create(final CrawlSessionResults results) {
		if (SpiderMode.CRAWL_DIFF == results.getSpiderConfig().getMode()) {
			return new CompareConfigsDialog(
					results,
					"crawldiff.crawldifftype.current",
					"crawldiff.crawldifftype.previous",
					results.getSession(DiffType.DIFF_CURRENT).getConfig(),
					results.getSession(DiffType.DIFF_PREVIOUS).getConfig()
			);
		} else {
			// Outside crawl-diff mode, the left side is the snapshot and the right side is the
			// current persistable state of the same config.
			return new CompareConfigsDialog(
					results,
					"dialog.compare_configurations.default_configuration",
					"dialog.compare_configurations.current_configuration",
					SpiderConfigManager.snapshot(results.getSpiderConfig()),
					results.getSpiderConfig().getPersistableState()
			);
		}
	}

	public void show(final Window window) {
		final var dialog = new ButtonDialog(
				window,
				Messages.translate("menu.file.compare_configurations"),
				pane
		)
				.minimumSize(1_000, 800)
				.buttonTypes(ButtonType.OK)
				.build();

		// The viewer is disposed when this dialog hides, tying its lifetime to one show.
		dialog.getDialog().setOnHidden(e -> htmlDiff.dispose());
		dialog.show();
	}

	private boolean loadLeft(final File file) {
		return loadConfig(file, leftConfig, leftTitle);
	}

	private boolean loadRight(final File file) {
		return loadConfig(file, rightConfig, rightTitle);
	}

	/**
	 * Loads into a fresh SpiderConfigPersistableState(true) and sets the text before the title. On
	 * any exception, it logs, returns false and leaves both properties unchanged. The result
	 * becomes DropRegion's drop-completed flag. Example: a successful drop of
	 * crawl.seospiderconfig on the right half sets rightConfig to that config's text and
	 * rightTitle to "crawl.seospiderconfig".
	 */
	private static boolean loadConfig(final File file, final StringProperty config, final StringProperty title) {
		try {
			final var spiderConfig = SpiderConfigLoader.load(file, new SpiderConfigPersistableState(true));
			config.set(spiderConfig.toString());
			title.set(file.getName());

			return true;
		} catch (final Exception e) {
			LOG.warn("Failed to load config from {}", file.getAbsolutePath(), e);
		}

		return false;
	}

}
