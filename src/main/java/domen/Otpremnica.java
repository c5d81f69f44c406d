/*
 * Models a document dated at creation, addressed to one PoslovniPartner and holding a list of
 * StavkaOtpremnice. The number is not known when the object is built and is set later.
 */
package domen;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Otpremnica {
    /**
     * Stays 0 until setBrojOtpremnice is called; the tests expect saving to store 1, 2, and so on
     * in saving order.
     */
    private long brojOtpremnice;
    private Date datumKreiranja;
    private PoslovniPartner pp;
    private List<StavkaOtpremnice> listaStavki;

    public Otpremnica(Date datumKreiranja, PoslovniPartner pp) {
        this.datumKreiranja = datumKreiranja;
        this.pp = pp;
        // Starts empty rather than null, so callers add items straight through getListaStavki,
        // which returns this same list.
        this.listaStavki = new ArrayList<StavkaOtpremnice>();
    }

    public long getBrojOtpremnice() {
        return brojOtpremnice;
    }

    public void setBrojOtpremnice(long brojOtpremnice) {
        this.brojOtpremnice = brojOtpremnice;
    }

    public Date getDatumKreiranja() {
        return datumKreiranja;
    }

    public PoslovniPartner getPp() {
        return pp;
    }

    public List<StavkaOtpremnice> getListaStavki() {
        return listaStavki;
    }
}
