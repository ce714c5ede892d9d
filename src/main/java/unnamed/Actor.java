/*
 * Holds the shared gold total, set to 1500 for a new game and raised by sales, payments and
 * bonuses.
 */
package unnamed;

public class Actor {

    public static int gold = 0;
}
