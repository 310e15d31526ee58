package uk.co.mivotor.seospider.ui.crawl_config.custom.linkpositions;

/** Wrapper type for tab custom link position */
final class LinkPositionEntry {
  final String name;
  final String searchTerm;

  LinkPositionEntry(String name, String searchTerm) {
    this.name = name;
    this.searchTerm = searchTerm;
  }
}
