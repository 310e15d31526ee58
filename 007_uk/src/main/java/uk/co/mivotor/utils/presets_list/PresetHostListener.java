/*
 * Callback a preset host uses to ask whatever displays it to hide or show.
 */
package uk.co.mivotor.utils.presets_list;

public interface PresetHostListener {

    void hide();

    void show();

}
