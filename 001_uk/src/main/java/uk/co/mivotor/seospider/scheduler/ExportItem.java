/*
 * Wraps one TabFilter as a scheduler Attachment, passing its localized and dev names straight
 * through and using its key string as the slug.
 */
package uk.co.mivotor.seospider.scheduler;

import uk.co.mivotor.seospider.export.tasks.TabFilter;

public record ExportItem(TabFilter tab) implements Attachment {
    @Override
    public String getLocalizedName() {
        return tab.getLocalizedName();
    }

    @Override
    public String getDevName() {
        return tab.getDevName();
    }

    @Override
    public String getSlug() {
        return tab.toKeyString();
    }

    public TabFilter taskType() {
        return tab;
    }
}
