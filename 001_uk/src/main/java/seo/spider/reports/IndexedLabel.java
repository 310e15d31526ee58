/*
 * Immutable count and label pair; increment returns a copy with the count one higher and this
 * label.
 */
package seo.spider.reports;

record IndexedLabel(int count, String label) {

    final IndexedLabel increment(IndexedLabel label) {
        return new IndexedLabel(count + 1, this.label);
    }
}
