/*
 * Pins the results of the CMFormulae static helpers on one running example: selling price 1000,
 * the 23 argument, tax factor 1.15 and cashback 50. The chain runs from transfer price to margin
 * before cashback, margin after cashback, its percentage and back again. Further tests check that
 * zero or negative divisors raise ArithmeticException, and cover the limit helpers. For the margin
 * limits, each maximum cashback equals 1023 minus the limit value, and it stops at 0 instead of
 * going negative.
 */
package com.ixsavio.monetization.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ixsavio.monetization.common.enums.MarginType;

import org.junit.Test;

public class CMFormulaeTest {

    /**
     * Tolerance for floating-point comparisons, since every expected value here is a round number.
     */
    private static final double DELTA = 1e-9;

    @Test
    public void transferPricesFollowTheMarginType() {
        // With the same inputs, GM comes out 20 above CM, and the overhead variant 20 above the
        // plain one: 850 against 830 for CM, and 870 against 850 for GM.
        assertEquals(850, CMFormulae.getTransferPriceWithOverhead(MarginType.CM, 1000, 100, 50, 23, 0, 1.15), DELTA);
        assertEquals(870, CMFormulae.getTransferPriceWithOverhead(MarginType.GM, 1000, 100, 50, 23, 0, 1.15), DELTA);
        assertEquals(830, CMFormulae.getTransferPrice(MarginType.CM, 1000, 100, 50, 23, 0, 1.15), DELTA);
        assertEquals(850, CMFormulae.getTransferPrice(MarginType.GM, 1000, 100, 50, 23, 0), DELTA);
        // the overloads without a tax factor use 1.15
        assertEquals(870, CMFormulae.getTransferPriceWithOverhead(MarginType.GM, 1000, 100, 50, 23, 0), DELTA);
        // getTransferPrice accepts CM and GM only. CMPU fails with a plain RuntimeException
        // carrying this message.
        RuntimeException error = assertThrows(RuntimeException.class,
                () -> CMFormulae.getTransferPrice(MarginType.CMPU, 1000, 100, 50, 23, 0));
        assertEquals("Invalid margin type", error.getMessage());
        // A null margin type also throws rather than falling back to a default.
        assertThrows(RuntimeException.class, () -> CMFormulae.getTransferPriceWithOverhead(null, 1000, 100, 50, 23, 0));
    }

    @Test
    public void cashbackAndMarginsBeforeAndAfterCashback() {
        double cmPre = CMFormulae.getCmPreCashback(1000, 870, 23, 1.15);
        assertEquals(150, cmPre, DELTA);
        // The post-cashback margin is the pre-cashback 150 less the cashback of 50.
        double cmPost = CMFormulae.getCmPostCashback(cmPre, 50);
        assertEquals(100, cmPost, DELTA);
        // 100 over 1000 is 10 percent, and getCmPostCashbackFromPct turns 10 percent of 1000 back
        // into 100.
        assertEquals(10, CMFormulae.getCmPostCashbackPercentage(cmPost, 1000), DELTA);
        assertEquals(100, CMFormulae.getCmPostCashbackFromPct(10, 1000), DELTA);
        // The cashback is recovered as pre minus post: 150 - 100 = 50.
        assertEquals(50, CMFormulae.getCashback(cmPre, cmPost), DELTA);
        // Argument order matters: 1000 - 1020 gives -20, and the negative result is returned
        // unchanged.
        assertEquals(-20, CMFormulae.getFirstSellerCashback(1000, 1020), DELTA);
        assertEquals(170, CMFormulae.getGmPreCashback(1000, 850, 23, 1.15), DELTA);
        // GM after cashback is 170 - 50 = 120, which is 12 percent of 1000.
        assertEquals(120, CMFormulae.getGmPostCashback(1000, 850, 23, 1.15, 50), DELTA);
        assertEquals(12, CMFormulae.getGmPostCashbackPercentage(120, 1000), DELTA);
        assertEquals(170, CMFormulae.cmpuForGivenOfferPrice(1000, 23, 850, 1.15), DELTA);
    }

    @Test
    public void nonPositiveDivisorsAreRejected() {
        // Each divisor is checked before dividing, and each has its own message.
        assertEquals("tax component must be greater than zero",
                assertThrows(ArithmeticException.class, () -> CMFormulae.getCmPreCashback(1000, 870, 23, 0)).getMessage());
        assertEquals("selling price must be greater than zero",
                assertThrows(ArithmeticException.class, () -> CMFormulae.getCmPostCashbackPercentage(100, 0)).getMessage());
        // A negative selling price is rejected, not only zero.
        assertThrows(ArithmeticException.class, () -> CMFormulae.getGmPostCashbackPercentage(100, -1));
    }

    @Test
    public void limitConstraintsBoundTheMaximumCashback() {
        assertEquals(923, CMFormulae.cmLimitConstraints(870, 1000, 5.0, 1.15, 23), DELTA);
        // The maximum cashback is 1000 + 23 = 1023 less the 923 limit, giving 100. GM gives 1023 -
        // 903 = 120, and CMPU gives 1023 - 923 = 100.
        assertEquals(100, CMFormulae.maxCashbackForGivenCm(870, 1000, 5.0, 1.15, 23), DELTA);
        assertEquals(903, CMFormulae.gmLimitConstraints(850, 1000, 5.0, 1.15, 23), DELTA);
        assertEquals(120, CMFormulae.maxCashbackForGivenGm(850, 1000, 5.0, 1.15, 23), DELTA);
        assertEquals(923, CMFormulae.cmpuLimitConstraints(870, 50.0, 1.15, 23), DELTA);
        assertEquals(100, CMFormulae.maxCashbackForGivenCmpu(870, 1000, 50.0, 1.15, 23), DELTA);
        // an already breached limit gives no cashback rather than a negative one
        assertEquals(0, CMFormulae.maxCashbackForGivenCm(1000, 1000, 50.0, 1.15, 23), DELTA);
        // no limit leaves the whole virtual offer price
        assertEquals(0, CMFormulae.cmLimitConstraints(870, 1000, null, 1.15, 23), DELTA);
        // With a null limit, GM and CMPU return the full 1023, matching cmLimitConstraints
        // returning 0 above. A null limit therefore acts as a limit of 0.
        assertEquals(1023, CMFormulae.maxCashbackForGivenGm(850, 1000, null, 1.15, 23), DELTA);
        assertEquals(1023, CMFormulae.maxCashbackForGivenCmpu(870, 1000, null, 1.15, 23), DELTA);
        // A 10 percent maximum discount bounds the price at 900, leaving 1000 - 900 = 100 of
        // cashback.
        assertEquals(900, CMFormulae.sfcbMaxDiscountLimitConstraints(1000, 10f), DELTA);
        assertEquals(100, CMFormulae.maxCashbackForGivenSfcbMaxDiscountConstraint(1000, 10f), DELTA);
        // A NaN discount gives 0 for both the bound and the cashback.
        assertEquals(0, CMFormulae.sfcbMaxDiscountLimitConstraints(1000, Float.NaN), DELTA);
        assertEquals(0, CMFormulae.maxCashbackForGivenSfcbMaxDiscountConstraint(1000, Float.NaN), DELTA);
    }
}
