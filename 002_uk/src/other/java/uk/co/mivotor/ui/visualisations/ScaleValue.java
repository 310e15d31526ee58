package uk.co.mivotor.ui.visualisations;

/**
 * Details for a value in a scale option.
 *
 */
public final class ScaleValue
{

    /**
     * Text to display as a label.
     */
    private final String label;

    /**
     * Value used by the visualisation.
     */
    private final String value;

    /**
     * Original index of the value.
     */
    private final int index;


    /**
     * The index keeps the value's original position, whatever order the values are shown in later.
     */
    public ScaleValue(final String label, final String value, final int index)
    {
        this.label = label;
        this.value = value;
        this.index = index;
    }


    public final String label()
    {
        return label;
    }


    public final String value()
    {
        return value;
    }

}
