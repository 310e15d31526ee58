/*
 * Pairs each dialog style with a lowercase style name and a glyph constant; the fields are
 * package-private with no getters, so only this package can read them.
 */
package uk.co.mivotor.utils.V.c.b.a;

import lombok.AllArgsConstructor;

import uk.co.mivotor.utils.V.e.id185793919;

@AllArgsConstructor
public enum DialogStyle {

    INFO("info", id185793919.INFO_CIRCLE),
    CONFIRM("confirm", id185793919.QUESTION_CIRCLE),
    WARNING("warning", id185793919.EXCLAMATION_TRIANGLE),
    ERROR("error", id185793919.EXCLAMATION_CIRCLE),
    SUCCESS("success", id185793919.CHECK_CIRCLE);

    final String styleName;
    final id185793919 icon;
}
