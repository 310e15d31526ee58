/*
 * Account section for the Ollama provider, showing only the note and the inherited common rows,
 * with no key field. id142006137 passes an empty string as the key and handles the provider's
 * result on the FX thread: on success it clears the message and runs id234677204; otherwise it
 * shows result.id().
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

public final class OllamaAccountSection extends uk.co.mivotor.seospider.ui.crawl_config.c.id234677204 {

	/**
	 * Translated once, when the class loads, with two links as the message's parameters.
	 */
	private static final String ACCOUNT_NOTE = uk.co.mivotor.seospider.w.id1986286646.id1986286646(
		"configuration.ollama.account.note", "https://ollama.com", "https://ollama.com/library");

	private final uk.co.mivotor.seospider.api.f.id1491090013 account;

	public OllamaAccountSection(final uk.co.mivotor.seospider.api.f.id1491090013 account) {
		super(ACCOUNT_NOTE, account);
		this.account = account;
	}

	@Override
	protected Node id1986286646() {
		final GridPane grid =
			uk.co.mivotor.utils.V.a.id762949364.id1986286646(
				uk.co.mivotor.utils.V.a.id762949364.id142006137(),
				uk.co.mivotor.utils.V.a.id762949364.id185793919());
		HBox.setHgrow(grid, Priority.ALWAYS);
		// The inherited helper fills row 1 of the grid.
		id1986286646(grid, 1, account);
		return grid;
	}

	@Override
	protected void id142006137() {
		// An empty string is passed in the key position, since this section has no key field.
		account.id1986286646("", result -> Platform.runLater(() -> {
			super.id406866189(result.id185793919() ? null : result.id());
			if (result.id185793919()) {
				id234677204();
			}
		}));
	}

	@Override
	protected void id185793919() {
		// Delegates straight to the provider.
		account.id896187477();
	}

}
