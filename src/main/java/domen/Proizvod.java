/*
 * Describes a product with code, name, unit price and stock quantity, all fixed at construction;
 * StavkaOtpremnice reads its price to compute line amounts.
 */
package domen;

public class Proizvod {
    private long sifra;
    private String naziv;
    private double cena;
    private long kolicinaNaStanju;

    public Proizvod(long sifra, String naziv, double cena, long kolicinaNaStanju) {
        this.sifra = sifra;
        this.naziv = naziv;
        this.cena = cena;
        this.kolicinaNaStanju = kolicinaNaStanju;
    }

    public long getSifra() {
        return sifra;
    }

    public String getNaziv() {
        return naziv;
    }

    public double getCena() {
        return cena;
    }

    public long getKolicinaNaStanju() {
        return kolicinaNaStanju;
    }
}
