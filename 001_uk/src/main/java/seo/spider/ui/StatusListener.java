/*
 * A pair of callbacks for when something starts and stops; implementations decide what each one
 * does.
 */
package seo.spider.ui;

public interface StatusListener {

    void onStart();

    void onStop();
}
