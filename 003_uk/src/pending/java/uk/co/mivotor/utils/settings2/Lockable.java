package uk.co.mivotor.utils.settings2;

import uk.co.mivotor.utils.config.section.InfoHint;

public interface Lockable {

    boolean isLocked();

    String getLockReason();

    default InfoHint toMessage() {
        return new InfoHint(this.getLockReason());
    }
    
}
