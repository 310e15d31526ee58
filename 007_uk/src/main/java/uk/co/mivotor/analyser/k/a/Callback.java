/*
 * Declares three no-argument notifications for empty, text and numeric values.
 */
package uk.co.mivotor.analyser.k.a;

public interface Callback {

    void onEmpty();

    void onText();

    void onNumber();
}
