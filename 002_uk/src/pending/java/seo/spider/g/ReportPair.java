package seo.spider.g;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.languagetool.id234677204;

/**
 * Holds two related values together; both fields are final and set once.
 */
final class ReportPair {

    final id234677204 first;
    final id995128248 second;

    ReportPair(final id234677204 first, final id995128248 second) {
        this.first = first;
        this.second = second;
    }

}
