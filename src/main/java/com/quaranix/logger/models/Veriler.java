/*
 * Mutable holder for two strings and two time values, each kept both as an int and as a string.
 * The public fields and the accessors share the same state, and nothing validates it.
 */
package com.quaranix.logger.models;

public class Veriler {
    public String tarih, durum;
    public int girisZaman, cikisZaman;
    public String girisZamanGMT, cikisZamanGMT;

    /**
     * Takes the two ints before the two GMT strings, each pair in giris-then-cikis order. The
     * class never derives one form from the other and never checks that cikisZaman is not earlier
     * than girisZaman, so callers decide whether the values agree.
     */
    public Veriler(String tarih, String durum, int girisZaman, int cikisZaman, String girisZamanGMT, String cikisZamanGMT) {
        this.tarih = tarih;
        this.durum = durum;
        this.girisZaman = girisZaman;
        this.cikisZaman = cikisZaman;
        this.girisZamanGMT = girisZamanGMT;
        this.cikisZamanGMT = cikisZamanGMT;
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

    public int getGirisZaman() {
        return girisZaman;
    }

    public void setGirisZaman(int girisZaman) {
        this.girisZaman = girisZaman;
    }

    public int getCikisZaman() {
        return cikisZaman;
    }

    public void setCikisZaman(int cikisZaman) {
        this.cikisZaman = cikisZaman;
    }

    public String getGirisZamanGMT() {
        return girisZamanGMT;
    }

    public void setGirisZamanGMT(String girisZamanGMT) {
        this.girisZamanGMT = girisZamanGMT;
    }

    public String getCikisZamanGMT() {
        return cikisZamanGMT;
    }

    public void setCikisZamanGMT(String cikisZamanGMT) {
        this.cikisZamanGMT = cikisZamanGMT;
    }
}
