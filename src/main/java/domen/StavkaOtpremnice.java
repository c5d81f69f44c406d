/*
 * Represents one numbered line of an Otpremnica, a product and a quantity, with the price and
 * amount derived from the product rather than stored.
 */
package domen;

public class StavkaOtpremnice {
    private Otpremnica otpremnica;
    private int rb;
    private Proizvod proizvod;
    private int kolicina;

    public StavkaOtpremnice(Otpremnica otpremnica, int rb, Proizvod proizvod, int kolicina) {
        this.otpremnica = otpremnica;
        this.rb = rb;
        this.proizvod = proizvod;
        this.kolicina = kolicina;
    }

    public Otpremnica getOtpremnica() {
        return otpremnica;
    }

    public int getRb() {
        return rb;
    }

    public Proizvod getProizvod() {
        return proizvod;
    }

    public int getKolicina() {
        return kolicina;
    }

    public double getCena() {
        return proizvod.getCena();
    }

    /**
     * The int quantity is widened to double, e.g. 3 × 60.5 = 181.5; a null proizvod throws
     * NullPointerException here.
     */
    public double getIznosStavke() {
        return kolicina * getCena();
    }
}
