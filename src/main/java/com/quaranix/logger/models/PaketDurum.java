/*
 * Mutable holder that adds a string sureGMT beside the same sku and long sure pair that Paket
 * carries. Nothing here derives sureGMT from sure or keeps the two in step, so they can disagree.
 */
package com.quaranix.logger.models;

public class PaketDurum {
    public String sku;
    public long sure;
    public String sureGMT;

    public PaketDurum(String sku, long sure, String sureGMT) {
        this.sku = sku;
        this.sure = sure;
        this.sureGMT = sureGMT;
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

    public String getSureGMT() {
        return sureGMT;
    }

    public void setSureGMT(String sureGMT) {
        this.sureGMT = sureGMT;
    }
}
