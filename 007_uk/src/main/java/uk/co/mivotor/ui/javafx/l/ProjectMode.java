package uk.co.mivotor.ui.javafx.l;

public enum ProjectMode {

    /**
     * All project config options should be editable.
     */
    NEW,

    /**
     * Only a limited number of options should be editable.
     */
    EXISTING;

}
