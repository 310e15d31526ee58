/*
 * Maps a Boolean value to its translated yes or no label.
 */
package uk.co.mivotor.seospider.ui.details2;

import java.util.function.Function;

import uk.co.mivotor.utils.messages.UiStrings;

final class YesNoFormatter implements Function {
    
    @Override
    public final Object apply(Object value) {
        // A non-Boolean value throws ClassCastException here, while null passes the cast.
        Boolean flag = (Boolean) value;
        // Null and false both give the no label.
        if (Boolean.TRUE.equals(flag)) {
            return UiStrings.translate("general.yes");
        } else {
            return UiStrings.translate("general.no");
        }
    }
}
