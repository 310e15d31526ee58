package uk.co.mivotor.utils.settings2;

import uk.co.mivotor.utils.settings.ReadOnlyStatus;

public interface Lockable {

    boolean isLocked();

    String getLockReason();

    default ReadOnlyStatus toMessage() {
        return new ReadOnlyStatus(this.getLockReason());
    }
    
}
