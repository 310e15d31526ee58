/*
 * Lets the user enter a URL and shows how the configured URL rewriting changes it. Each edit to
 * the input field, and each time the external trigger property turns true, runs the rewrite again.
 * When parsing or rewriting fails, the output is cleared and an error alert appears in the message
 * pane above the fields. The entered URL is kept in a static property, so the next pane opens with
 * it.
 */
package uk.co.mivotor.seospider.ui.crawl_config.o;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderURLReWritingConfig;

import uk.co.mivotor.utils.V.a.id1248119542;
import uk.co.mivotor.utils.V.a.id1801461608;
import uk.co.mivotor.utils.V.a.id762949364;

public final class UrlRewriteTestPane extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

	/**
	 * Static, so its value is shared by all instances and outlives a pane.
	 */
	private static final StringProperty sampleUrl = new SimpleStringProperty("https://www.example.com");

	private final SpiderURLReWritingConfig rewritingConfig;

	/**
	 * Set to true from outside to request a new test; this pane sets it back to false.
	 */
	private final BooleanProperty testTrigger;

	private TextField inputField;

	private TextField outputField;

	/**
	 * Empty with no padding on success; holds the error alert otherwise.
	 */
	private final BorderPane messagePane = new BorderPane();

	public UrlRewriteTestPane(final uk.co.mivotor.seospider.ui.crawl_config.id context, final SpiderURLReWritingConfig rewritingConfig, final BooleanProperty testTrigger) {

		super(context, "configuration.url_rewriting.test.title");

		this.rewritingConfig = rewritingConfig;
		this.testTrigger = testTrigger;
	}

	@Override
	protected final Node createContent() {

		final VBox contentPane = new VBox(0.0);

		inputField = new TextField();
		inputField.setText(sampleUrl.getValueSafe());
		inputField.textProperty().addListener((i) -> runTest());
		// Bound after the text is set, so the field starts from the stored URL and the property
		// then follows the field.
		sampleUrl.bind(inputField.textProperty());
		outputField = new TextField();
		outputField.setEditable(false);
		testTrigger.addListener((o, b, b1) -> {

			if (b1) {
				runTest();
				// Reset so that the next change to true fires the listener again.
				testTrigger.set(false);
			}
		});
		// Initial run, so the output shows a result as soon as the pane opens.
		runTest();

		final GridPane testPane = id762949364.id1986286646(id762949364.id142006137(), id762949364.id185793919());
		testPane.addRow(0, new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.url_rewriting.test.url_before")), inputField);
		testPane.addRow(1, new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.url_rewriting.test.url_after")), outputField);
		contentPane.getChildren().addAll(messagePane, testPane);

		return contentPane;
	}

	private void runTest() {

		uk.co.mivotor.utils.W.id185793919 inputUrl = null;

		try {
			// On a parse failure inputUrl stays null, so the rewrite step is skipped.
			inputUrl = new uk.co.mivotor.utils.W.id185793919(inputField.getText());
		} catch (final URISyntaxException e) {
			showError(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.include_exclude.test.input_invalid"));
		}

		if (inputUrl != null) {
			try {
				final uk.co.mivotor.utils.W.id185793919 result = uk.co.mivotor.seospider.Q.id142006137.id1986286646(rewritingConfig, inputUrl);
				outputField.setText(formatUrl(result.id142006137()));
				// Success removes any error left from an earlier input.
				messagePane.setCenter(null);
				messagePane.setPadding(Insets.EMPTY);
			} catch (URISyntaxException | MalformedURLException | IllegalArgumentException e) {
				showError("URL rewriting produced an invalid URL:\n" + e.getLocalizedMessage());
			}
		}
	}

	private void showError(String msg) {
		outputField.setText("");
		messagePane.setCenter(id1248119542.id1986286646(id1801461608.ERROR, msg));
		messagePane.setPadding(id_2);
	}

	private static String formatUrl(URL url) throws URISyntaxException {
		return url.getProtocol() + ":" + url.toURI().getRawSchemeSpecificPart();
	}
}
