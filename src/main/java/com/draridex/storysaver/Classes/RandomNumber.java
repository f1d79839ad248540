/*
 * Hands out numbers from one shared Random, so every call in a run draws from the same sequence.
 */
package com.draridex.storysaver.Classes;

import java.util.Random;

public class RandomNumber {

    private static final Random random = new Random();

    /**
     * A random number from 0 to 9.
     */
    public static int getRandom() {
        return random.nextInt(10);
    }
}
