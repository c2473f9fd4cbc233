/*
 * Holds one mutable record made of four strings, an int and two boolean flags. The fields are
 * public and each one also has a getter and setter. Direct field writes and setter calls therefore
 * change the same state, and neither path checks the values.
 */
package com.quaranix.logger.models;

public class Numaralar {
    public String pp, durum, takmaAdi, numara;
    public int zaman;
    public boolean veriduzelt, bildirim;

    /**
     * Stores each argument unchanged, so nulls and any int value are kept exactly as passed.
     * Callers must match the parameter order, because swapping any of the four same-typed strings
     * still compiles.
     */
    public Numaralar(String pp, String durum, String takmaAdi, String numara, int zaman, boolean veriduzelt, boolean bildirim) {
        this.pp = pp;
        this.durum = durum;
        this.takmaAdi = takmaAdi;
        this.numara = numara;
        this.zaman = zaman;
        this.veriduzelt = veriduzelt;
        this.bildirim = bildirim;
    }

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getDurum() {
        return durum;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public String getTakmaAdi() {
        return takmaAdi;
    }

    public void setTakmaAdi(String takmaAdi) {
        this.takmaAdi = takmaAdi;
    }

    public String getNumara() {
        return numara;
    }

    public void setNumara(String numara) {
        this.numara = numara;
    }

    public int getZaman() {
        return zaman;
    }

    public void setZaman(int zaman) {
        this.zaman = zaman;
    }

    public boolean isVeriduzelt() {
        return veriduzelt;
    }

    public void setVeriduzelt(boolean veriduzelt) {
        this.veriduzelt = veriduzelt;
    }

    public boolean isBildirim() {
        return bildirim;
    }

    public void setBildirim(boolean bildirim) {
        this.bildirim = bildirim;
    }
}
