/*
 * Builds the advanced Gemini settings section as a scrolling column with four server URL fields,
 * four requests-per-minute spinners and a page content limits pane. The constructor reads the
 * GeminiConfig from the config context and binds each URL field to a getter and setter pair on it.
 * createContent reads that config again to bind the spinners, which it builds fresh on each call,
 * while the URL fields and the limits node come from fields. Every control reads and writes the
 * same GeminiConfig object through method references.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.layout.VBox;

import seo.spider.config.GeminiConfig;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;

public final class GeminiAdvancedPane extends ConfigSection {

	private final Node serverUrlField;
	private final Node imageUrlField;
	private final Node textToSpeechUrlField;
	private final Node embeddingsUrlField;
	private final Node promptLimitsNode;

	/**
	 * All field nodes are built once in the constructor, so every call to createContent reuses the
	 * same nodes.
	 */
	public GeminiAdvancedPane(ConfigContext context) {
		// configContext is inherited from ConfigSection, so the config can only be read after this
		// super call returns.
		super(context, "configuration.gemini.advanced.title", "configuration.gemini.advanced.intro");

		final GeminiConfig geminiSettings =
				configContext.getConfigState()
						  .getSpiderConfig()
						  .getGeminiConfig();

		// Each ServerUrlField takes a label, an identifier string, the getter, the setter and a
		// default URL; only its node is kept, not the field object.
		serverUrlField = new ServerUrlField(
				Messages.translate("configuration.ai.config.account.server_url"),
				"configuration_ai_url_origin_field",
				geminiSettings::getServerUrl,
				geminiSettings::setServerUrl,
				"https://generativelanguage.googleapis.com/v1beta/models/"
		).getNode();

		// The image generation field gets the same default URL as the chat server field.
		imageUrlField = new ServerUrlField(
				Messages.translate("configuration.ai.config.account.image_generation_server_url"),
				"configuration_ai_image_url_origin_field",
				geminiSettings::getImageGenerationServerUrl,
				geminiSettings::setImageGenerationServerUrl,
				"https://generativelanguage.googleapis.com/v1beta/models/"
		).getNode();

		textToSpeechUrlField = new ServerUrlField(
				Messages.translate("configuration.ai.config.account.text_to_speech_server_url"),
				"configuration_ai_text_to_speech_url_origin_field",
				geminiSettings::getTextToSpeechServerUrl,
				geminiSettings::setTextToSpeechServerUrl,
				"https://generativelanguage.googleapis.com/v1beta/models/"
		).getNode();

		embeddingsUrlField = new ServerUrlField(
				Messages.translate("configuration.ai.config.account.embeddings_server_url"),
				"configuration_ai_embeddings_url_origin_field",
				geminiSettings::getEmbeddingsServerUrl,
				geminiSettings::setEmbeddingsServerUrl,
				"https://generativelanguage.googleapis.com/v1beta/models/"
		).getNode();

		// The limits pane edits the page content limits object that the config holds; only its
		// content node is stored.
		promptLimitsNode = new AiContentLimitPane(geminiSettings.getPageContentLimits()).getContent();
	}

	@Override
	protected final Node createContent() {

		// The 20.0 passed here is the vertical gap between each pair of stacked controls.
		final VBox contentElement = new VBox(20.0);
		contentElement.setPadding(new Insets(10));
		// With fill width on, each control stretches to the width of the column rather than
		// keeping its preferred width.
		contentElement.setFillWidth(true);

		// These four names all point to the same GeminiConfig; they only tell apart which getter
		// and setter each spinner uses.
		final GeminiConfig chatSettings =
				configContext.getConfigState()
						  .getSpiderConfig()
						  .getGeminiConfig();
		final GeminiConfig ttsSettings =
				configContext.getConfigState()
						  .getSpiderConfig()
						  .getGeminiConfig();
		final GeminiConfig imageSettings =
				configContext.getConfigState()
						  .getSpiderConfig()
						  .getGeminiConfig();
		final GeminiConfig embeddingsSettings =
				configContext.getConfigState()
						  .getSpiderConfig()
						  .getGeminiConfig();

		// Controls appear in this order: chat server URL, speech, image, embeddings, then the four
		// rate fields and the prompt limits. This is not the order the URL fields were built in.
		contentElement.getChildren().addAll(
				serverUrlField,
				textToSpeechUrlField,
				imageUrlField,
				embeddingsUrlField,
				new RequestTimeoutSpinner(
						"Gemini",
						Messages.translate("configuration.gemini.advanced.chat_max_requests_per_minute"),
						Messages.translate("configuration.gemini.advanced.chat_max_requests_per_minute.tooltip"),
						chatSettings::getChatRequestsPerMinute,
						chatSettings::setChatRequestsPerMinute,
						10
				).getNode(),
				new RequestTimeoutSpinner(
						"Gemini",
						Messages.translate("configuration.gemini.advanced.tts_max_requests_per_minute"),
						Messages.translate("configuration.gemini.advanced.tts_max_requests_per_minute.tooltip"),
						ttsSettings::getTtsRequestsPerMinute,
						ttsSettings::setTtsRequestsPerMinute,
						3
				).getNode(),
				new RequestTimeoutSpinner(
						"Gemini",
						Messages.translate("configuration.gemini.advanced.image_generation_max_requests_per_minute"),
						Messages.translate("configuration.gemini.advanced.image_generation_max_requests_per_minute.tooltip"),
						imageSettings::getImageGenerationRequestsPerMinute,
						imageSettings::setImageGenerationRequestsPerMinute,
						10
				).getNode(),
				new RequestTimeoutSpinner(
						"Gemini",
						Messages.translate("configuration.gemini.advanced.embeddings_max_requests_per_minute"),
						Messages.translate("configuration.gemini.advanced.embeddings_max_requests_per_minute.tooltip"),
						embeddingsSettings::getEmbeddingsRequestsPerMinute,
						embeddingsSettings::setEmbeddingsRequestsPerMinute,
						20
				).getNode(),
				promptLimitsNode
		);

		// The column is wrapped in a scroll pane so that all nine controls stay reachable when the
		// dialog is shorter than the column.
		final ScrollPane contentPane = new ScrollPane(contentElement);
		// Fitting to width makes the column track the viewport width, and with the horizontal bar
		// turned off the content scrolls only vertically.
		contentPane.setFitToWidth(true);
		contentPane.setHbarPolicy(ScrollBarPolicy.NEVER);
		contentPane.getStyleClass().add("thin-border");

		// The caller gets the scroll pane, not the VBox, so the controls sit one level deeper in
		// the scene graph.
		return contentPane;
	}
}
