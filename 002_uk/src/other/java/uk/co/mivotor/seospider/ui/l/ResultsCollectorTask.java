package uk.co.mivotor.seospider.ui.l;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers table rows for a list of URLs. For each URL it fetches that URL's language errors and
 * keeps those the chosen section returns. Each match is wrapped in a LanguageErrorRow. After the
 * loop, one callback passed to the inherited id1986286646 updates the owner's text and table.
 */
final class ResultsCollectorTask extends uk.co.mivotor.utils.utils.id185793919 {

  private final id1088717679 section;

  private final List<uk.co.mivotor.seospider.data.id995128248> urls;

  private id945878610 owner;

  ResultsCollectorTask(id945878610 owner, id1088717679 section,
      List urls) {
    super();
    this.owner = owner;
    this.section = section;
    this.urls = urls;
  }

  @Override
  public final void id1986286646() {
    // Rows accumulate across all URLs in list order, and the table receives them in a single
    // setAll.
    var errors = new ArrayList();
    for (var url : this.urls) {
      var sectionErrors = uk.co.mivotor.seospider.languagetool.id945878610
          .id1986286646(url);
      List<uk.co.mivotor.seospider.languagetool.id234677204> matching;
      (matching = this.section.id1986286646(sectionErrors))
          .forEach(error -> errors.add(new LanguageErrorRow(url, error)));
    }
    id1986286646(() -> {
      // With an empty URL list the owner is left untouched.
      if (!this.urls.isEmpty()) {
        this.owner.id1986286646(
            uk.co.mivotor.seospider.w
                .id1986286646.id1986286646("spelling_and_grammar.no_errors"));
        // setAll replaces any earlier rows rather than appending to them.
        this.owner.id1986286646_2.getItems().setAll(errors);
        this.owner.id1986286646_2.sort();
      }
    });
  }
}
