/*
 * Passes each show and hide call from a preset host on to a preset pop-over; a null pop-over is
 * rejected when this is constructed.
 */
package uk.co.mivotor.utils.presets_list;

import java.util.Objects;

final class PopOverHostListener implements PresetHostListener {

    private PresetPopOver presetPopOver;

    PopOverHostListener(PresetPopOver presetPopOver) {
        this.presetPopOver = Objects.requireNonNull(presetPopOver);
    }

    @Override
    public final void show() {
        this.presetPopOver.show();
    }

    @Override
    public final void hide() {
        this.presetPopOver.hide();
    }
}
