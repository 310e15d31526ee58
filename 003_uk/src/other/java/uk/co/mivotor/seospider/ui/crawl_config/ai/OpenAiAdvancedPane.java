/*
 * Advanced OpenAI settings page, stacked vertically inside a scroll pane. From top to bottom: the
 * server URL, the requests-per-minute limit, the prompt content limits, the model URL paths and
 * the HTTP headers. Every field reads and writes the OpenAI config held in the current spider
 * config state.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.layout.VBox;

import seo.spider.config.OpenAiConfig;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders.AbstractHttpHeadersPane;
import uk.co.mivotor.utils.ui.layout.util.Sections;

public final class OpenAiAdvancedPane extends ConfigPanel {

	private final Node settingsNode;

	public OpenAiAdvancedPane(ConfigContext context) {
		super(context, "configuration.openai.advanced.title", "configuration.openai.advanced.intro");

		final OpenAiConfig openAiSettings =
				configContext.getConfigState()
						  .getSpiderConfig()
						  .getOpenAiConfig();

		// Built once in the constructor, so every createContent call reuses the same limits node
		// instead of creating a new one.
		settingsNode = new AiPromptLimitsPanel(openAiSettings.getPageContentLimits()).getContent();

	}

	@Override
	protected final Node createContent() {

		final VBox contentElement = new VBox(20.0);
		contentElement.setPadding(new Insets(10));
		contentElement.setFillWidth(true);

		final OpenAiConfig urlSettings =
				configContext.getConfigState()
						  .getSpiderConfig()
						  .getOpenAiConfig();

		// The last argument is the URL used as the default origin.
		contentElement.getChildren().add(
				new ServerUrlField(
						Messages.get("configuration.ai.config.account.server_url"),
						"configuration_ai_url_origin_field",
						urlSettings::getServerUrl,
						urlSettings::setServerUrl,
						"https://api.openai.com"
				).getNode()
		);

		final OpenAiConfig rpmSettings =
				configContext.getConfigState()
						  .getSpiderConfig()
						  .getOpenAiConfig();

		// The last argument is the default of 60 requests per minute.
		contentElement.getChildren().add(
				new RpmSpinnerField(
						"OpenAI",
						Messages.get("configuration.openai.advanced.requests_per_minute"),
						Messages.get("configuration.openai.advanced.requests_per_minute.tooltip"),
						rpmSettings::getRequestsPerMinute,
						rpmSettings::setRequestsPerMinute,
						60
				).getNode()
		);

		contentElement.getChildren().add(settingsNode);

		contentElement.getChildren().add(
				Sections.titled(
						Messages.get("configuration.openai.advanced.model_url_paths"),
						new OpenAiPathsPane(configContext.getConfigState()
													  .getSpiderConfig()).getNode()
				)
		);

		final AbstractHttpHeadersPane headersPane =
				new HttpHeadersPane(configContext.getConfigState()
											  .getSpiderConfig());

		contentElement.getChildren().add(
				Sections.titled(
						Messages.get("configuration.openai.advanced.http_headers"),
						headersPane.getNode()
				)
		);

		// Width fits the viewport and the horizontal bar is hidden, so only vertical scrolling is
		// available.
		final ScrollPane contentPane = new ScrollPane(contentElement);
		contentPane.setFitToWidth(true);
		contentPane.setHbarPolicy(ScrollBarPolicy.NEVER);
		contentPane.getStyleClass().add("thin-border");

		return contentPane;
	}
}
