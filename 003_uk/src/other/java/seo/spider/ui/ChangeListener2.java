package seo.spider.ui;

/**
 * Listens for changes.
 */
public interface ChangeListener2 {

    /**
     * Notifies the listener that a change has occurred.
     */
    void changed();

}
