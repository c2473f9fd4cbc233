/*
 * Mutable holder for a single time value, stored both as an int zaman and as a string zamanGMT,
 * next to the strings tarih and durum. Its fields are public and are also exposed through
 * accessors.
 */
package com.quaranix.logger.models;

public class VerilerTemp {
    public String tarih, durum;
    public int zaman;
    public String zamanGMT;

    /**
     * Stores the arguments unchanged; nothing ties zamanGMT to zaman, so callers must set both
     * together to keep them consistent.
     */
    public VerilerTemp(String tarih, String durum, int zaman, String zamanGMT) {
        this.tarih = tarih;
        this.durum = durum;
        this.zaman = zaman;
        this.zamanGMT = zamanGMT;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getDurum() {
        return durum;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public int getZaman() {
        return zaman;
    }

    public void setZaman(int zaman) {
        this.zaman = zaman;
    }

    public String getZamanGMT() {
        return zamanGMT;
    }

    public void setZamanGMT(String zamanGMT) {
        this.zamanGMT = zamanGMT;
    }
}
