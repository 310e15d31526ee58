/*
 * Builds the authentication profiles panel: a warning box plus two button sections, one to import
 * or export auth settings as profile files and one to set or clear the default profile. The
 * constructor captures the auth config, the profile dialogs and the profiles folder from the
 * context, and each button hands these to an AuthConfigFileHandler. That handler is not made here
 * but by a SceneAttachListener once the content box joins a scene, so the button actions rely on
 * the content having been shown first. Import and clear-default pass the panel's refresh so the
 * shown data is redrawn after the stored auth data changes.
 */
package uk.co.mivotor.seospider.ui.crawl_config.auth;

import java.nio.file.Path;
import java.util.Optional;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.AuthConfig;
import seo.spider.urls.ConfigHelpUrls;
import seo.spider.ui.AuthConfigFileHandler;
import seo.spider.ui.ProfileDialogs;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.controls.InfoBox;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.nodes.text.TextFlowFactory;

/**
 * Panel for managing authentication profiles.
 * This handles importing/exporting authentication data and default profiles
 */
public final class AuthProfilesPane extends ConfigPanel {
    /** The authentication store */
    private final AuthConfig profileStore;

    /** The profile dialogs */
    private final ProfileDialogs profileDialogs;

    /** The profile path */
    final Path profilesPath;

    /** Used for interacting with the profile data */
    AuthConfigFileHandler profileActions;

    /**
     * Create a new auth profiles pane
     *
     * @param context the configuration context
     */
    public AuthProfilesPane(ConfigContext context) {
        // Hands ConfigPanel the message keys for this panel's title and intro text.
        super(context, "authentication.profiles", "authentication.profiles.intro");

        // These objects are read once here and reused by every button action, so import and
        // default actions work on the same AuthConfig whose basic-auth list AuthStandardsPane
        // edits.
        profileStore = context.getConfig().getSettings().getAuthConfig();
        profileDialogs = context.getConfig().getSettings().getProfileStore();
        profilesPath = context.getConfig().getPaths().getProfilesPath();
    }

    /**
     * Three sections are stacked vertically: the warning, the import/export buttons and the
     * default-profile buttons; each button section is a title, a text and a left-aligned button
     * row.
     */
    @Override
    protected final Node createContent() {
        /* Warning, import / export and default profile sections */
        var importExport = new Node[] {
                /* Warning */
                InfoBox.createInfoBox(AlertLevel.WARNING,
                        Messages.get("authentication.profiles.warning.text")),
                /* Import export */
                new VBox(
                        5,
                        TextFlowFactory.create(Messages.get("authentication.profiles.importexportconfig.title")),
                        TextFlowFactory.create(Messages.get("authentication.profiles.importexportconfig.text")),
                        new ButtonRowBuilder()
                                .addLeft(new ButtonBuilder()
                                        .withAction(this::importProfiles)
                                        .withText(uk.co.mivotor.utils.messages.Messages.get("button.import"))
                                        .withGlyph(FontAwesome.Glyph.DOWNLOAD)
                                        .withStyleId("auth_profiles_import_button")
                                        .build(),
                                        new ButtonBuilder()
                                                .withAction(this::exportProfiles)
                                                .withText(uk.co.mivotor.utils.messages.Messages.get("button.export"))
                                                .withGlyph(FontAwesome.Glyph.DOWNLOAD)
                                                .withStyleId("auth_profiles_export_button")
                                                .build())
                                .withAlignment(Pos.CENTER_LEFT)
                                .build()),
                /* Default profile */
                new VBox(
                        5,
                        TextFlowFactory.create(Messages.get("authentication.profiles.defaultconfig.title")),
                        TextFlowFactory.create(Messages.get("authentication.profiles.defaultconfig.text")),
                        new ButtonRowBuilder()
                                .addLeft(new ButtonBuilder()
                                        .withAction(this::setCurrentAsDefault)
                                        .withText(uk.co.mivotor.utils.messages.Messages.get("button.setcurrentasdefault"))
                                        .withGlyph(FontAwesome.Glyph.PENCIL)
                                        .withStyleId("auth_profiles_set_default_button")
                                        .build(),
                                        new ButtonBuilder()
                                                .withAction(this::clearDefault)
                                                .withText(uk.co.mivotor.utils.messages.Messages.get("button.cleardefault"))
                                                .withGlyph(FontAwesome.Glyph.TRASH)
                                                .withStyleId("auth_profiles_clear_default_button")
                                                .build())
                                .withAlignment(Pos.CENTER_LEFT)
                                .build())
        };

        // There are 15 pixels between the three sections, against 5 inside each section.
        var importExportBox = new VBox(15, importExport);

        // The file handler is given the box's window, which exists only once the box is in a
        // scene, so its creation waits for the first scene change; until then profileActions stays
        // null.
        importExportBox.sceneProperty().addListener(new SceneAttachListener(this, importExportBox));

        return importExportBox;
    }

    @Override
    public final Optional<String> getSummary() {
        // The summary is the authentication help URL, the same one AuthStandardsSection returns.
        return Optional.of(ConfigHelpUrls.authenticationUrl);
    }

    /** Save the current auth data to a profile that can be loaded later */
    private void exportProfiles() {
        // Export only reads the current config, so no refresh follows.
        profileActions.saveAuthConfig(profileStore, profileDialogs);
    }

    /** Load in a profile and use this to populate the auth data */
    private void importProfiles() {
        // Loading replaces the stored auth data, so refresh is passed as a callback to redraw the
        // panel from the loaded profile.
        profileActions.loadAuthConfig(profileStore, profileDialogs, this::refresh);
    }

    /** Store the current auth data as the default profile */
    private void setCurrentAsDefault() {
        // Like export, this only copies the current data, so nothing is redrawn.
        profileActions.setDefaultAuthConfig(profileStore);
    }

    /** Clear the default auth profile */
    private void clearDefault() {
        // As with import, refresh is passed as a callback because clearing can change what the
        // panel shows.
        profileActions.clearDefaultAuthConfig(profileStore, this::refresh);
    }
}
