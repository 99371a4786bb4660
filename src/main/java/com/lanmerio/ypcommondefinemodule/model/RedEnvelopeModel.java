/*
 * Holds amount as a read-only String that is not parsed to a number here.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class RedEnvelopeModel {
    private String amount;

    public String getAmount() {
        return amount;
    }
}
