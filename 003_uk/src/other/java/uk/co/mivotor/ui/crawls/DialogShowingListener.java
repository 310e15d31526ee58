/*
 * Reacts to the crawls window being hidden by detaching itself and telling the main window
 * controller to refresh its crawl view.
 */
package uk.co.mivotor.ui.crawls;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import seo.spider.ui.MainWindowController;

final class DialogShowingListener implements ChangeListener<Boolean> {

	private MainWindowController dialog;
	private CrawlsManager manager;

	DialogShowingListener(CrawlsManager manager, MainWindowController dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if(!newValue) {
			// Detaching first keeps later hides of the same window from refreshing again.
			manager.window.showingProperty().removeListener(this);
			dialog.refreshCrawlView();
		}
	}

}
