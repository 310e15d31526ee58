/*
 * Builds and shows the system settings dialog. The constructor stores its collaborators and
 * creates a single dialog and size manager, which are reused every time the dialog opens. Each
 * call to open that finds the dialog hidden clears the pages and rebuilds them, so each page is a
 * new instance that reads the current settings. Pages are added in a fixed order: licence, user
 * interface, proxy, language, user agents, workspace, memory, then trusted certificates.
 */
package uk.co.mivotor.ui.javafx.o;

import java.util.Collections;

import javafx.stage.Window;

import javax.annotation.Nullable;

import uk.co.mivotor.a.MemoryManagerFactory;
import uk.co.mivotor.a.LanguageManagerFactory;
import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;
import uk.co.mivotor.ui.javafx.ConstantStringSource;
import uk.co.mivotor.ui.javafx.LicenceLinks;
import uk.co.mivotor.utils.f.b.b.TrustedCertsConfig;
import uk.co.mivotor.utils.f.b.b.MemorySettingPage;
import uk.co.mivotor.utils.utils.AppInfo;

public final class ConfigurationTabs {

  private final Window owner;
  private final uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace;
  private final uk.co.mivotor.utils.f.a.ProxyConfig proxySettings;
  private final AnalyserWorkspaceConfig config;
  private final uk.co.mivotor.utils.W.i.DefaultThemeService uiSettings;
  private final uk.co.mivotor.utils.f.b.SettingsDialog pages;
  private final AppInfo services;
  private final uk.co.mivotor.ui.javafx.e.AnalyserConfigSizeManager handler;

  public ConfigurationTabs(
      Window owner, uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace,
      uk.co.mivotor.utils.f.a.ProxyConfig proxySettings, AnalyserWorkspaceConfig config,
      uk.co.mivotor.utils.W.i.DefaultThemeService uiSettings, AppInfo services) {
    this.owner = owner;
    this.workspace = workspace;
    this.proxySettings = proxySettings;
    this.config = config;
    this.uiSettings = uiSettings;
    this.services = services;
    pages = new uk.co.mivotor.utils.f.b.SettingsDialog(
        uk.co.mivotor.ui.a.Translations.translate("config.system"), null,
        new uk.co.mivotor.a.ExecutablePath());
    handler = new uk.co.mivotor.ui.javafx.e.AnalyserConfigSizeManager();
  }

  public final void open(@Nullable String tabToActivate) {
    // When the dialog is already showing, the call does nothing, so the requested tab is not
    // activated.
    if (!pages.isShowing()) {
      populate(tabToActivate);
    }
  }

  private void populate(@Nullable String tabToActivate) {
    // Clearing first stops repeated openings from appending a second copy of every page.
    pages.clearItems();
    pages.addItem(new uk.co.mivotor.utils.f.b.b.CertificateLicencePane(
        uk.co.mivotor.ui.a.Translations.translate("configuration.licence.intro"),
        services, new LicenceLinks(services.getLogFolder()),
        Collections.emptyList()));

    // Kept in a typed local because the trusted-certificates page added later binds to this page's
    // theme property.
    uk.co.mivotor.utils.f.b.b.UserInterfaceSettingsPage uiPage = new UserInterfacePage(workspace, uiSettings);
    pages.addItem(uiPage);
    pages.addItem(new ProxyPage(proxySettings));
    pages.addItem(new uk.co.mivotor.utils.f.b.b.LanguageSettingPage(null, LanguageManagerFactory.create(), owner,
                                     Collections.emptyList()));
    pages.addItem(new UserAgentsPage(config));
    pages.addItem(new WorkspacePage(workspace));
    pages.addItem(
        new MemorySettingPage(owner, uk.co.mivotor.ui.a.Translations
            .translate("configuration.memory.intro"), null,
            MemoryManagerFactory
                .create(), Collections.emptyList()));
    // Must come after the UI page is built, because it takes that page's theme property.
    pages.addItem(new TrustedCertsConfig(services.getLogFolderInfo(),
                                      new ConstantStringSource(),
                                      uiPage.themeProperty()));

    // The closing supplier always returns true.
    pages.show(owner, handler, tabToActivate, () -> true);
  }
}
