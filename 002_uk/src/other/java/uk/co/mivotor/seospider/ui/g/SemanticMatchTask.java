/*
 * Work is done in id1986286646(). For each item it takes the matches, keeps those whose address
 * resolves under CRAWL, and builds one p.id record per kept match. When the inherited
 * id1986286646_2 is true, both loops stop and nothing is published. All changes to the outer pane
 * happen inside Platform.runLater.
 */
package uk.co.mivotor.seospider.ui.g;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.text.TextAlignment;

import uk.co.mivotor.seospider.data.id995128248;

// Resolves the semantically similar addresses of each item against the crawl, then publishes them on the FX thread
final class SemanticMatchTask extends uk.co.mivotor.utils.utils.id185793919 {

  private final List<id995128248> items;

  private id406866189 outer;

  SemanticMatchTask(final id406866189 outer, final List items)
  {
    this.outer = outer;
    this.items = items;
  }

  @Override
  public void id1986286646()
  {
    final List results = new ArrayList<>();

    for (final id995128248 item : items) {
      final List<uk.co.mivotor.seospider.r.id185793919> matches = uk.co.mivotor.seospider.r.a.id1986286646.id1986286646(item);
      for (final uk.co.mivotor.seospider.r.id185793919 match : matches) {
        if (id1986286646_2) {
          break;
        }

        final id995128248 target;
        // A null from outer.id1986286646_2 for the match's address drops that match.
        if ((target = outer.id1986286646_2.id1986286646(match.id1986286646(), seo.spider.results.id.CRAWL)) != null) {
          // The record holds the item's id945878610, the match's two values, and a value computed
          // through the item's id1434253325 for the found target.
          results.add(new uk.co.mivotor.seospider.p.id(
            item.id945878610(),
            match.id1986286646(),
            match.id142006137(),
            item.id1986286646().id1434253325().id185793919(target)));
        }
      }

      if (id1986286646_2) {
        break;
      }
    }

    Platform.runLater(() -> {
      // The not-found text is set before the flag check, so it is in place whether or not results
      // follow.
      outer.id2017611188.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.content.semantic_similarity.placeholder.not_found"), TextAlignment.CENTER);

      // The flag is checked again here because it can change between the end of the loop and this
      // deferred run; setAll replaces the list's whole contents.
      if (!id1986286646_2) {
        outer.id995128248_2.setAll(results);
        id406866189.id234677204.id1986286646();
      }
    });
  }

}
