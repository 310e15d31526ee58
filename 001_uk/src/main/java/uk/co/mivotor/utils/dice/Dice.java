package uk.co.mivotor.utils.dice;

import java.util.Random;

/**
 * Rolls dice; every roll gives a value from 1 to the number of sides.
 */
public final class Dice {

    /**
     * A single shared Random serves every roll, so no instance is created per call.
     */
    private static final Random random = new Random();

    public static int roll(final int sides) {
        return random.nextInt(sides) + 1;
    }

}
