package com.oblalor.android.control;

/**
 * One paid package offered to the user (refresh points bought with money): its price, how many
 * points it holds, the price per point and the points given on top.
 */
public class PayPackage {
    public String price;
    public int quantity;
    public String unitPrice;
    public int bonusPoints;
}
