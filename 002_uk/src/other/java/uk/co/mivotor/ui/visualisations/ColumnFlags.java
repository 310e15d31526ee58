/*
 * Holds nine on/off switches that all start as true, and is built only through defaults() and then
 * adjusted by chained calls. Each disable method clears one switch and returns the same instance,
 * so settings can be set in one expression. Options six to eight have no setter here and keep
 * their starting value, while enableOptionFive sets its switch back to true.
 */
package uk.co.mivotor.ui.visualisations;

public final class ColumnFlags {

    private boolean optionOne = true;
    private boolean optionTwo = true;
    private boolean optionThree = true;
    private boolean optionFour = true;
    private boolean optionFive = true;
    private boolean optionSix = true;
    private boolean optionSeven = true;
    private boolean optionEight = true;
    private boolean optionNine = true;

    /**
     * Private, so defaults() is the only way to get an instance; the argument is not stored.
     */
    private ColumnFlags(final boolean hasParents) { }

    /**
     * @return Enabled ColumnFlags
     */
    public static ColumnFlags defaults() {
        return new ColumnFlags(true);
    }

    public final boolean isOptionOne() {
        return optionOne;
    }

    /**
     * Clears the switch whatever boolean is passed; for example,
     * defaults().disableOptionOne(true).disableOptionTwo(false) leaves both switches false.
     */
    public final ColumnFlags disableOptionOne(final boolean wordSize) {
        this.optionOne = false;
        return this;
    }

    public final boolean isOptionTwo() {
        return optionTwo;
    }

    public final ColumnFlags disableOptionTwo(final boolean spiral) {
        this.optionTwo = false;
        return this;
    }

    public final boolean isOptionFour() {
        return optionFive;
    }

    public final ColumnFlags enableOptionFive(final boolean fontWeight) {
        this.optionFive = true;
        return this;
    }

    public final boolean isOptionThree() {
        return optionThree;
    }

    public final ColumnFlags disableOptionThree(final boolean optionThree) {
        this.optionThree = false;
        return this;
    }

    public final boolean isOptionFive() {
        return optionFour;
    }

    public final ColumnFlags disableOptionFour(final boolean padding) {
        this.optionFour = false;
        return this;
    }

    public final boolean isOptionSix() {
        return optionSix;
    }

    public final boolean isOptionSeven() {
        return optionSeven;
    }

    public final boolean isOptionEight() {
        return optionEight;
    }

    public final boolean isOptionNine() {
        return optionNine;
    }

    public final ColumnFlags disableOptionNine(final boolean b) {
        optionNine = false;
        return this;
    }
}
