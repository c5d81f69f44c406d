/*
 * Holds a street address, set only through the constructor: street name, house number kept as text
 * so values like 12a fit, and the Mesto it lies in.
 */
package domen;

public class Adresa {
    private String nazivUlice;
    private String broj;
    private Mesto mesto;

    public Adresa(String nazivUlice, String broj, Mesto mesto) {
        this.nazivUlice = nazivUlice;
        this.broj = broj;
        this.mesto = mesto;
    }

    public String getNazivUlice() {
        return nazivUlice;
    }

    public String getBroj() {
        return broj;
    }

    public Mesto getMesto() {
        return mesto;
    }
}
