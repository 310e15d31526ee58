/*
 * Visualisations submenu for one link, whose entries launch the tree, force-directed and
 * word-cloud views through the main menu's visualisations object. Each entry is built by a helper
 * that wraps a launch lambda, so nothing is launched until that entry is clicked.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ngram.NgramSource;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.progress.Action;

final class VisualisationsMenu extends uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem {
  VisualisationsMenu(AnalyticsTracker contextMenuLog, seo.spider.ui.menu.VisualisationsMenu visualisations, AbstractLink currentNode) {
    // The parent's handler is empty, so clicking it only opens the submenu. The "-" items divide
    // the children into tree, force-directed 2D and 3D, and word-cloud groups, and both word-cloud
    // entries reuse their translated label as the visualisation title.
    super(Messages.translate("menu.visualisations.title"), event -> {
    }, Arrays.asList(
      createVisualisationItem(contextMenuLog, "menu.visualisations.crawltree.title", () -> visualisations.launchCrawlTree(currentNode)),
      createVisualisationItem(contextMenuLog, "menu.visualisations.directorytree.title", () -> visualisations.launchDirectoryTree(currentNode)),
      new uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem("-"),
      createVisualisationItem(contextMenuLog, "menu.visualisations.forcedirectedcrawl.title", () -> visualisations.launchForceDirectedCrawl(currentNode)),
      createVisualisationItem(contextMenuLog, "menu.visualisations.forcedirecteddirectorytree.title", () -> visualisations.launchForceDirectedDirectoryTree(currentNode)),
      createVisualisationItem(contextMenuLog, "menu.visualisations.forcedirectedcrawl3d.title", () -> visualisations.launchForceDirectedCrawl3d(currentNode)),
      createVisualisationItem(contextMenuLog, "menu.visualisations.forcedirecteddirectorytree3d.title", () -> visualisations.launchForceDirectedDirectoryTree3d(currentNode)),
      new uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem("-"),
      createVisualisationItem(contextMenuLog, "menu.visualisations.inlink_anchor_text_word_cloud", () -> visualisations.launchVisualisation(currentNode, Messages.translate("menu.visualisations.inlink_anchor_text_word_cloud"), NgramSource.INLINK_ANCHORS)),
      createVisualisationItem(contextMenuLog, "menu.visualisations.body_text_word_cloud", () -> visualisations.launchVisualisation(currentNode, Messages.translate("menu.visualisations.body_text_word_cloud"), NgramSource.BODY_TEXT))
    ), FontAwesome.Glyph.EYE);
  }

  /**
   * The label uses Messages.translate while tracking uses Messages.translateRaw on the same key,
   * so the logged event name can differ from the displayed text; the event is tracked before the
   * launch action runs.
   */
  private static uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem createVisualisationItem(
    AnalyticsTracker contextMenuLog,
    String translationKey,
    Action launchVisualisation
  ) {
    return new ContextMenuItem(Messages.translate(translationKey), event -> {
      contextMenuLog.track(Messages.translateRaw(translationKey));
      launchVisualisation.call();
    });
  }
}
