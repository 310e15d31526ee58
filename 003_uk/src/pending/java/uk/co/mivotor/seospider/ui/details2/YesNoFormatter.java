package uk.co.mivotor.seospider.ui.details2;

import java.util.function.Function;

import uk.co.mivotor.utils.messages.Messages;

final class YesNoFormatter implements Function {
    
    @Override
    public final Object apply(Object value) {
        Boolean flag = (Boolean) value;
        if (Boolean.TRUE.equals(flag)) {
            return Messages.get("general.yes");
        } else {
            return Messages.get("general.no");
        }
    }
}
