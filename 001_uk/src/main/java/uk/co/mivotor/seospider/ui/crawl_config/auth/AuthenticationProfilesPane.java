/*
 * Builds the authentication profiles section of the crawl configuration: a warning box, then one
 * button row for importing and exporting the authentication settings, and another for saving or
 * clearing them as the default. The constructor takes the auth config and the display config from
 * the exclude config of the context. All four button handlers pass them to the single shared
 * profileManager. Import and clear-default also pass reset as a callback, while export and
 * set-default pass none.
 */
package uk.co.mivotor.seospider.ui.crawl_config.auth;

import java.nio.file.Path;
import java.util.Optional;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.ConfigSet;
import seo.spider.links.ConfigLinks;
import seo.spider.ui.ConfigFileDialog;
import seo.spider.ui.UiConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;

public final class AuthenticationProfilesPane extends ConfigSection
{
	private final ConfigSet crawlConfig;
	private final UiConfig uiConfig;
	/**
	 * Holds the product directory from the application settings, read once in the constructor.
	 */
	final Path profilesFile;
	/**
	 * The constructor leaves this null, and every button handler calls through it, so it must be
	 * assigned before any button fires or the handler throws a NullPointerException.
	 */
	ConfigFileDialog profileManager;

	public AuthenticationProfilesPane(CrawlConfigContext context)
	{
		super(context, "authentication.profiles", "authentication.profiles.intro");
		crawlConfig = context.getConfig().getExcludeConfig().getAuthConfig();
		uiConfig = context.getConfig().getExcludeConfig().getDisplayConfig();
		profilesFile = context.getContext().getSettings().getProductDir();
	}

	@Override
	protected final Node buildContent()
	{
		// The outer spacing of 15 separates the warning from the two groups, and each group stacks
		// its title, text and button row 5 apart.
		VBox content = new VBox(15,
			InfoBox.infoBox(AlertType.WARNING, Messages.translate("authentication.profiles.warning.text")),
			new VBox(5,
				TextFlows.newTextFlow(Messages.translate("authentication.profiles.importexportconfig.title")),
				TextFlows.newTextFlow(Messages.translate("authentication.profiles.importexportconfig.text")),
				new ButtonRowBuilder().addLeft(
					new ButtonBuilder()
						.eventHandler(this::importProfiles)
						.text(UiStrings.translate("button.import"))
						.graphic(FontAwesome.Glyph.DOWNLOAD)
						.id("auth_profiles_import_button")
						.build(),
					new ButtonBuilder()
						.eventHandler(this::exportProfiles)
						.text(UiStrings.translate("button.export"))
						.graphic(FontAwesome.Glyph.DOWNLOAD)
						.id("auth_profiles_export_button")
						.build()
				)
					.setAlignment(Pos.CENTER_LEFT)
					.build()
			),
			new VBox(5,
				TextFlows.newTextFlow(Messages.translate("authentication.profiles.defaultconfig.title")),
				TextFlows.newTextFlow(Messages.translate("authentication.profiles.defaultconfig.text")),
				new ButtonRowBuilder().addLeft(
					new ButtonBuilder()
						.eventHandler(this::setCurrentAsDefault)
						.text(UiStrings.translate("button.setcurrentasdefault"))
						.graphic(FontAwesome.Glyph.PENCIL)
						.id("auth_profiles_set_default_button")
						.build(),
					new ButtonBuilder()
						.eventHandler(this::clearDefaultProfile)
						.text(UiStrings.translate("button.cleardefault"))
						.graphic(FontAwesome.Glyph.TRASH)
						.id("auth_profiles_clear_default_button")
						.build()
				)
					.setAlignment(Pos.CENTER_LEFT)
					.build()
			)
		);
		// Builds the profile file handler once the content is first attached to a scene.
		content.sceneProperty().addListener(new SceneStyleListener(this, content));
		return content;
	}

	@Override
	public final Optional<String> getDescription2()
	{
		// Supplies the authentication link from ConfigLinks as this section's second description.
		return Optional.of(ConfigLinks.authentication);
	}

	private void exportProfiles()
	{
		profileManager.saveConfigDialog(crawlConfig, uiConfig);
	}

	private void importProfiles()
	{
		// The dialog receives reset as the callback to run after a profile file is opened, so the
		// pane can pick up the loaded values.
		profileManager.openConfig(crawlConfig, uiConfig, this::reset);
	}

	private void setCurrentAsDefault()
	{
		profileManager.saveDefaults(crawlConfig);
	}

	private void clearDefaultProfile()
	{
		// Like import, this hands reset to the dialog, so the pane can react after the defaults
		// are reset for this config.
		profileManager.resetDefaults(crawlConfig, this::reset);
	}

}
