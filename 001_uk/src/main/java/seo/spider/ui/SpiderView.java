/*
 * Operations a spider mode view offers to its host: crawl control, saving and loading, import and
 * export, editing commands, display state, and the registration of progress listeners. The
 * interface declares signatures only; every behaviour comes from implementations.
 */
package seo.spider.ui;

import java.io.File;
import java.util.List;
import java.util.Optional;

import seo.spider.io.UrlListItem;
import seo.spider.spider.SpiderProgress;
import uk.co.mivotor.utils.utils.Progress;

public interface SpiderView {

    void start();

    void stop();

    void pause();

    SpiderMode getMode();

    String getTitle();

    CrawlEvent getPanel();

    void reset();

    void save();

    void load();

    void export();

    void importData();

    void refresh();

    void showStatus();

    void focusUrlField();

    void focusSearch();

    void copy();

    void paste();

    void selectAll();

    void printPreview();

    void setEnabled(boolean b);

    void undo();

    void setVisible(boolean b);

    void exportUrls(List<UrlListItem> items, File file);

    void setSelected(boolean b);

    void setSorted(boolean b);

    void setCollector(SpiderProgress progress);

    void addListener2(Progress progress);

    void removeListener(Progress progressListener);

    Optional<ProgressEntry> getListener();
}
