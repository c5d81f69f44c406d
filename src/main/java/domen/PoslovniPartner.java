/*
 * Base type for business partners, holding an ID and an Adresa that stay 0 and null until their
 * setters are called.
 */
package domen;

public class PoslovniPartner {
    private int partnerID;
    private Adresa adresa;

    public int getPartnerID() {
        return partnerID;
    }

    public void setPartnerID(int partnerID) {
        this.partnerID = partnerID;
    }

    public Adresa getAdresa() {
        return adresa;
    }

    public void setAdresa(Adresa adresa) {
        this.adresa = adresa;
    }
}
