/*
 * Contract for a view that shows extraction results. Callers feed it lists, a title, a message, a
 * URL, HTML or an extraction definition. Instead of pushing a plain List, they can also bind it to
 * an observable item list. They can query whether it has content and how many entries it counts.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view;

import java.util.List;

import javafx.collections.ObservableList;

import seo.spider.extraction.CustomExtractionInfo;

public interface ResultsView {

    void setItemList(final List<String> items);

    void setOptionList(final List<String> options);

    // ----------------------------------------------------------------------------
    //  API
    // ----------------------------------------------------------------------------

    void bindItems(final ObservableList<String> items);

    void setTitle(final String title);

    boolean hasContent();

    // ----------------------------------------------------------------------------
    //  States
    // ----------------------------------------------------------------------------

    void setMessage(final String message);

    // ----------------------------------------------------------------------------
    //  Updates
    // ----------------------------------------------------------------------------

    void setUrl(final String url);

    void setHtml(final String html);

    void clear();

    int getCount();

    void setInfo(final CustomExtractionInfo info);

}
