/*
 * Records a SERP item's title and description at construction so that restore can write them back
 * after the item is edited.
 */
package seo.spider.ui.i;

import uk.co.mivotor.seospider.data.SerpItem;

final class SerpSnapshot {
    private SerpItem item;
    private String title;
    private String description;

    SerpSnapshot(SerpItem item) {
        this.item = item;
        title = item.getTitle();
        description = item.getDescription();
    }

    final void restore() {
        item.setTitle(title);
        item.setDescription(description);
    }
}
