/*
 * Carries one query row's URL, its mapped URL and both filter key sets from
 * DiffRowIterator.readSnapshot to toDiffRow.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.util.Set;

import seo.spider.seoelements.SeoElementFilterKey;

final class DiffSnapshot {

    final String url;
    final String mappedUrl;
    final Set<SeoElementFilterKey> keys;
    final Set<SeoElementFilterKey> currentKeys;

    DiffSnapshot(String url, String mappedUrl, Set<SeoElementFilterKey> keys, Set<SeoElementFilterKey> currentKeys) {
        this.url = url;
        this.mappedUrl = mappedUrl;
        this.keys = keys;
        this.currentKeys = currentKeys;
    }
}
