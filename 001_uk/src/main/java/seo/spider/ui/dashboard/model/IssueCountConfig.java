package seo.spider.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Number-widget configuration for Issue Counts: which {@link IssueCountType} the big number shows.
 * It carries no element/filter key.
 */
public record IssueCountConfig(@SerializedName("count_type") IssueCountType countType) implements WidgetConfig {

    /** Usable once a count type is chosen. */
    @Override
    public boolean isUsable() {
        return countType != null;
    }

    /** The count type choice carries no element/filter key. */
    @Override
    public Optional<SeoElementFilterKey> primaryKey() {
        return Optional.empty();
    }
}
