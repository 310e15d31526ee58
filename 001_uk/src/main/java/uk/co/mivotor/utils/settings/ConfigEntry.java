package uk.co.mivotor.utils.settings;

public interface ConfigEntry {

    /**
     * True makes BaseConfigEntry.align draw the entry as locked.
     */
    boolean isMet();

    String getLabel();

    default ReadOnlyStatus createAction() {
        return new ReadOnlyStatus(this.getLabel());
    }
    
}
