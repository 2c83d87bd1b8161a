/*
 * Mutable holder for one cashback result: its type, an instant and a wallet discount, and the
 * start and end timestamps that bound it. Fields are set only through setters, with no validation,
 * so any of them may be null. toString prints all five fields, showing null for any that are
 * unset.
 */
package com.ixsavio.monetization.ipms.data;

import com.ixsavio.monetization.common.enums.CashBackTypeEnum;

import java.sql.Timestamp;

public class CashbackDataOutput {

    private CashBackTypeEnum cashbackType;

    /**
     * Boxed Float, so an absent discount stays null instead of defaulting to 0.
     */
    private Float instantDiscount;

    private Float walletDiscount;

    private Timestamp cashbackStartDate;

    private Timestamp cashbackEndDate;

    public CashBackTypeEnum getCashbackType() {
        return cashbackType;
    }

    public void setCashbackType(CashBackTypeEnum cashbackType) {
        this.cashbackType = cashbackType;
    }

    public Timestamp getCashbackStartDate() {
        return cashbackStartDate;
    }

    public void setCashbackStartDate(Timestamp cashbackStartDate) {
        this.cashbackStartDate = cashbackStartDate;
    }

    public Timestamp getCashbackEndDate() {
        return cashbackEndDate;
    }

    public void setCashbackEndDate(Timestamp cashbackEndDate) {
        this.cashbackEndDate = cashbackEndDate;
    }

    public Float getInstantDiscount() {
        return instantDiscount;
    }

    public void setInstantDiscount(Float instantDiscount) {
        this.instantDiscount = instantDiscount;
    }

    public Float getWalletDiscount() {
        return walletDiscount;
    }

    public void setWalletDiscount(Float walletDiscount) {
        this.walletDiscount = walletDiscount;
    }

    @Override
    public String toString() {
        return "CashbackDataOutput [type=" + cashbackType + ", instant=" + instantDiscount + ", wallet=" + walletDiscount + ", startDate="
                + cashbackStartDate + ", endDate=" + cashbackEndDate + "]";
    }
}
