// Stand-in for the SMS billing service, which cannot be reached here: every payment answers
// unpaid, unless a test has itself called answerPaid(true).
package billing;

public class SmsBilling {

    private static boolean paid = false;

    /**
     * Asks to pay for item; true once paid.
     */
    public static boolean pay(final int item) {
        return SmsBilling.paid;
    }

    /**
     * For tests only: the answer that pay gives from now on.
     */
    public static void answerPaid(final boolean answer) {
        SmsBilling.paid = answer;
    }
}
