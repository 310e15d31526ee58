/*
 * Declares load and unload for a view typed by an ApiRequest subtype.
 */
package uk.co.mivotor.ui.javafx;

public interface DataView<R extends uk.co.mivotor.analyser.project.api.ApiRequest> {

    void load();
    void unload();
}
