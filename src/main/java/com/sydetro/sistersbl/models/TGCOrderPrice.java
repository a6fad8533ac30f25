package com.sydetro.sistersbl.models;

/**
 * Totals of the bag: amount includes the tax.
 */
public class TGCOrderPrice {

    private double tax;
    /**
     * Already includes the tax, so adding tax again would count it twice.
     */
    private double amount;

    public TGCOrderPrice(double tax, double amount) {
        this.tax = tax;
        this.amount = amount;
    }

    public double getTax() {
        return tax;
    }

    public double getAmount() {
        return amount;
    }

}
