/*
 * Combines a key/value pair, used as link and anchor, with a labelled count, used as position and
 * path.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.chromeconsole.ConsoleLevel;

record LinkRow(ConsoleLevel link, String anchor, int position, String path) {
  static LinkRow from (final KeyedValue link, final IndexedLabel indexedLabel) {
    return new LinkRow(link.key(), link.value(), indexedLabel.count(), indexedLabel.label());
  }
}
