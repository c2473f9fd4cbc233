/*
 * Pairs a string sku with a long sure in a mutable holder; its public fields and accessors read
 * and write the same values without checks.
 */
package com.quaranix.logger.models;

public class Paket {
    public String sku;
    public long sure;

    public Paket(String sku, long sure) {
        this.sku = sku;
        this.sure = sure;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public long getSure() {
        return sure;
    }

    public void setSure(long sure) {
        this.sure = sure;
    }
}
