/*
 * Supplies the open action of the crawls dialog: its main button opens the selected crawl, with a
 * compare button on the left and a new-project button on the right, and it reports multiple
 * selection mode. Each button's enabled state is recomputed from the table's selection by a
 * listener registered when that button is built. Every handler logs and then delegates to the
 * crawls manager.
 */
package uk.co.mivotor.ui.crawls;

import java.util.Collections;
import java.util.Optional;
import java.util.Set;

import javafx.beans.InvalidationListener;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeTableView.TreeTableViewSelectionModel;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.util.layout.Spacers;

/**
 * Button that 'opens' crawls.
 *
 */
final class OpenCrawlsAction extends CrawlAction {

	
	/**
	 * Constructor.
	 *
	 * @param view the view 
	 * @param manager {@link CrawlsManager}
	 */
	OpenCrawlsAction(CrawlTable view, CrawlsManager manager) {
		super(view, manager);
	}
	
	@Override
	protected final SelectionMode selectionMode() {
		return SelectionMode.MULTIPLE;
	}

	@Override
	protected final FontAwesome.Glyph glyph() {
		return FontAwesome.Glyph.FOLDER_OPEN;
	}

	@Override
	protected final String buttonText() {
		return Messages.get("dialog.crawls.contextmenu.open");
	}

	@Override
	protected final void run() {
		Logger2.info("Open in Crawls dialog");
		manager.openSelectedCrawl();		
	}

	@Override
	protected final Set<ModeFilter> supportedModes() {
		return Collections.emptySet();
	}
	
	@Override
	protected final Optional<Button> leftButton() {
		Button compare = new ButtonBuilder()
				.withText(Messages.get("crawldiff.crawl_open_ui.button.compare"))
				.withAction(this::onLoadForDiff)
				.withIcon(Icon.BALANCE_SCALE_RIGHT)
				.build();
		// The initial state is set here because the listener below only fires on later selection
		// changes; compare needs exactly two selected leaves, neither of them a crawl-diff
		// project.
		compare.setDisable(!CrawlSelections.canCompareSelected(view));
		compare.getStyleClass().add("sf-button-confirm");
		
		// Listening to the selected-items list catches every addition or removal, e.g. going from
		// one selected crawl to two enables the button.
		view.getTreeTable().getSelectionModel().getSelectedItems().addListener(
				(InvalidationListener) (o) -> compare.setDisable(!CrawlSelections.canCompareSelected(view)));
		
		return Optional.of(compare);
	}

	@Override
	protected final Optional<Button> rightButton() {
		Button open = new ButtonBuilder()
				.withText(Messages.get("dialog.crawls.newproject"))
				.withGlyph(FontAwesome.Glyph.PLUS_SQUARE)
				.withAction(this::onNewProject)
				.build();
		return Optional.of(open);
	}

	@Override
	protected final Node createSpacer() {
		return Spacers.spacer();
	}

	@Override
	protected final Button createButton() {
		TreeTableViewSelectionModel<CrawlItem> selection = view.getTreeTable().getSelectionModel();
		Button open = new ButtonBuilder()
				.withText(Messages.get("dialog.crawls.contextmenu.open"))
				.withGlyph(FontAwesome.Glyph.FOLDER_OPEN)
				.withAction((VoidCallback) manager::openSelectedCrawl)
				.build();
		open.getStyleClass().add("sf-button-confirm");
		// Open is enabled only when exactly one item is selected and it is a leaf, e.g. a folder
		// selected alone leaves it disabled.
		open.setDisable(!CrawlSelections.isSingleEditable(view));
		
		selection.selectedIndexProperty().addListener((InvalidationListener) (o) -> {
			open.setDisable(!CrawlSelections.isSingleEditable(view));
		});

		return open;
	}
	
	private void onNewProject() {
		Logger2.info("New Project in Crawls dialog");
		// The returned name is ignored; the manager creates the project in a background task and
		// updates the tree itself.
		manager.promptNewProject();
	}
	
	private void onLoadForDiff() {
		Logger2.info("load crawls into crawl diff");
		manager.compareSelectedCrawls();
	}

}
