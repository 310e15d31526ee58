/*
 * Rolls a die with the given number of sides using one shared Random.
 */
package uk.co.mivotor.utils.K;

import java.util.Random;

public final class Dice {
    private static final Random random = new Random();

    /**
     * Returns a value from 1 to sides inclusive. For example, sides 6 gives 1 to 6. Zero or
     * negative sides make nextInt throw IllegalArgumentException.
     */
    public static int roll(int sides){
        return random.nextInt(sides) + 1;
    }
}
