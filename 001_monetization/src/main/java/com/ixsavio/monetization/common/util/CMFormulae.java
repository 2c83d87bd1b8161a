/*
 * Static pricing arithmetic: transfer prices, margins before and after cashback, their percentages
 * of selling price, and the largest cashback that each limit allows. The results chain together. A
 * transfer price feeds the pre-cashback margin, and subtracting cashback gives the post-cashback
 * margin. The limit methods compute the lowest offer price that a margin, per-unit or discount
 * limit permits, and the maxCashback methods subtract that floor from selling price plus shipping.
 * For both margin types, the overhead-inclusive transfer price exceeds the plain one by
 * (paymentCharges + overhead) / taxFactor.
 */
package com.ixsavio.monetization.common.util;

import com.ixsavio.monetization.common.enums.MarginType;

public class CMFormulae
{
    /**
     * Private constructor, so the class cannot be instantiated; every member is static.
     */
    private CMFormulae()
    {
    }

    /**
     * For CM, selling price minus margin minus internal seller cashback already includes overhead;
     * for GM it is the bare price, so the taxed-down charges are added. Example GM: 1000 − 100 −
     * 50 = 850, plus (23 + 34.5) / 1.15 = 50, gives 900.
     */
    public static double getTransferPriceWithOverhead(MarginType marginType, double sellingPrice, double margin, double internalSellerCb,
            double paymentCharges, double overhead, double taxFactor)
    {
        if (marginType == MarginType.CM) {
            return sellingPrice - margin - internalSellerCb;
        }
        else if (marginType == MarginType.GM) {
            double transferPrice = sellingPrice - margin - internalSellerCb;
            return transferPrice + (paymentCharges + overhead) / taxFactor;
        }
        // Reached for null or any MarginType value other than CM and GM.
        throw new RuntimeException("Invalid margin type");
    }

    public static double getTransferPriceWithOverhead(MarginType marginType, double sellingPrice, double margin, double internalSellerCb,
            double paymentCharges, double overhead)
    {
        // Defaults taxFactor to 1.15.
        return getTransferPriceWithOverhead(marginType, sellingPrice, margin, internalSellerCb, paymentCharges, overhead, 1.15);
    }
    
    public static double getTransferPrice(MarginType marginType, double sellingPrice, double margin, double internalSellerCb,
            double paymentCharges, double overhead)
    {
        // Uses the same 1.15 default as the overhead overload, so the two overloads stay the fixed
        // gap apart.
        return getTransferPrice(marginType, sellingPrice, margin, internalSellerCb, paymentCharges, overhead, 1.15);
    }

    /**
     * Mirror of getTransferPriceWithOverhead: CM subtracts the taxed-down charges and overhead
     * from the base, while GM returns the base. Example CM: 850 − 23 / 1.15 − 34.5 / 1.15 = 850 −
     * 20 − 30 = 800.
     */
    public static double getTransferPrice(MarginType marginType, double sellingPrice, double margin, double internalSellerCb,
            double paymentCharges, double overhead, double taxFactor)
    {
        if (marginType == MarginType.CM) {
            double virtualTransferPrice = sellingPrice - margin - internalSellerCb;
            return virtualTransferPrice - paymentCharges / taxFactor - overhead / taxFactor;
        }
        else if (marginType == MarginType.GM) {
            return sellingPrice - margin - internalSellerCb;
        }
        throw new RuntimeException("Invalid margin type");
    }

    /**
     * Selling price minus the overhead-inclusive price plus shipping net of tax. Example: 1000 −
     * 900 + 115 / 1.15 = 200.
     */
    public static double getCmPreCashback(double sellingPrice, double tpWithOverhead, double shippingCharges, double taxFactor)
    {
        if (taxFactor <= 0) {
            throw new ArithmeticException("tax component must be greater than zero");
        }
        return sellingPrice - tpWithOverhead + shippingCharges / taxFactor;
    }

    public static double getCmPostCashback(double cmPreCashback, double cashback)
    {
        return cmPreCashback - cashback;
    }
    
    /**
     * Turns a percentage of selling price into an amount, for example 5 on 1000 gives 50; it is
     * the inverse of getCmPostCashbackPercentage.
     */
    public static double getCmPostCashbackFromPct(double cmPostCbPct, double sellingPrice)
    {
        return (cmPostCbPct * sellingPrice) / 100.0;
    }

    public static double getCmPostCashbackPercentage(double cmPostCashback, double sellingPrice)
    {
        if (sellingPrice <= 0) {
            throw new ArithmeticException("selling price must be greater than zero");
        }
        return (cmPostCashback / sellingPrice) * 100;
    }
    
    /**
     * Inverse of getCmPostCashback.
     */
    public static double getCashback(double cmPreCashback, double cmPostCashback)
    {
        return cmPreCashback - cmPostCashback;
    }
    
    /**
     * The offer price arrives as an int, so it has no fractional part.
     */
    public static double getFirstSellerCashback(double sellingPrice, int actualOfferPrice)
    {
        return sellingPrice - actualOfferPrice;
    }

    /**
     * Same formula as getCmPreCashback, but with no check on taxFactor.
     */
    public static double getGmPreCashback(double sellingPrice, double transferPrice, double shippingCharges, double taxFactor)
    {
        return sellingPrice - transferPrice + shippingCharges / taxFactor;
    }

    public static double getGmPostCashback(double sellingPrice, double transferPrice, double shippingCharges, double taxFactor, double cashback)
    {
        double gmPreCashback = getGmPreCashback(sellingPrice, transferPrice, shippingCharges, taxFactor);
        return gmPreCashback - cashback;
    }

    public static double getGmPostCashbackPercentage(double gmPostCashback, double sellingPrice)
    {
        if (sellingPrice <= 0) {
            throw new ArithmeticException("selling price must be greater than zero");
        }
        return (gmPostCashback / sellingPrice) * 100;
    }

    /**
     * Lowest offer price that keeps the margin at cmLimitPercentage of selling price: transfer
     * price, plus that share, plus the tax part of shipping. A null percentage means no limit and
     * returns 0. Example: 900 + 100 + 115 − 100 = 1015.
     */
    public static double cmLimitConstraints(double tpWithOverhead, double sellingPrice, Double cmLimitPercentage, double taxFactor,
            double shippingCharge)
    {
        if (null != cmLimitPercentage) {
            return tpWithOverhead + (0.01 * sellingPrice * cmLimitPercentage) + shippingCharge - shippingCharge / taxFactor;
        }
        return 0;
    }

    public static double gmLimitConstraints(double transferPrice, double sellingPrice, Double gmLimitPercentage, double taxFactor,
            double shippingCharge)
    {
        if (null != gmLimitPercentage) {
            return transferPrice + (0.01 * sellingPrice * gmLimitPercentage) + shippingCharge - shippingCharge / taxFactor;
        }
        return 0;
    }

    /**
     * A NaN limit means no limit and returns 0. Example: 1000 − 20 · 1000 / 100 = 800.
     */
    public static double sfcbMaxDiscountLimitConstraints(double sellingPrice, float maxDiscountLimit)
    {
        if (!Float.isNaN(maxDiscountLimit)) {
            return (sellingPrice) - ((maxDiscountLimit * sellingPrice) / 100);
        }
        return 0;
    }

    /**
     * Floor based on an absolute per-unit amount rather than a percentage; null returns 0.
     */
    public static double cmpuLimitConstraints(double tpWithOverhead, Double cmpu, double taxFactor, double shippingCharge)
    {
        if (null != cmpu) {
            return tpWithOverhead + cmpu + shippingCharge - shippingCharge / taxFactor;
        }
        return 0;
    }

    /**
     * Headroom is the virtual offer price minus the floor, clamped at 0; with a null limit the
     * floor is 0, so the whole of selling price plus shipping comes back. Example: 1115 − 1015 =
     * 100.
     */
    public static double maxCashbackForGivenCm(double tpWithOverhead, double sellingPrice, Double cmLimitPercentage, double taxFactor,
            double shippingCharge)
    {
        return Math.max(0, getVirtualOfferPrice(sellingPrice, shippingCharge)
                - cmLimitConstraints(tpWithOverhead, sellingPrice, cmLimitPercentage, taxFactor, shippingCharge));
    }

    public static double maxCashbackForGivenGm(double transferPrice, double sellingPrice, Double gmLimitPercentage, double taxFactor,
            double shippingCharge)
    {
        return Math.max(0, getVirtualOfferPrice(sellingPrice, shippingCharge)
                - gmLimitConstraints(transferPrice, sellingPrice, gmLimitPercentage, taxFactor, shippingCharge));
    }

    /**
     * Unlike the other maxCashback methods, this result is not clamped and ignores shipping.
     * Example: 20 on 1000 gives 200.
     */
    public static double maxCashbackForGivenSfcbMaxDiscountConstraint(double sellingPrice, float maxDiscountLimit)
    {
        if (!Float.isNaN(maxDiscountLimit)) {
            return (maxDiscountLimit * sellingPrice) / 100;
        }
        return 0;
    }

    public static double maxCashbackForGivenCmpu(double tpWithOverhead, double sellingPrice, Double cmpu, double taxFactor, double shippingCharge)
    {
        return Math.max(0,
                getVirtualOfferPrice(sellingPrice, shippingCharge) - cmpuLimitConstraints(tpWithOverhead, cmpu, taxFactor, shippingCharge));
    }

    /**
     * Computed like getCmPreCashback, with the offer price in place of the selling price.
     */
    public static double cmpuForGivenOfferPrice(double offerPrice, double shippingCharge, double tpWithOverhead, double taxFactor)
    {
        return offerPrice - tpWithOverhead + shippingCharge / taxFactor;
    }

    /**
     * The total that every limit floor is subtracted from.
     */
    public static double getVirtualOfferPrice(double sellingPrice, double shippingCharge)
    {
        return sellingPrice + shippingCharge;
    }
}
