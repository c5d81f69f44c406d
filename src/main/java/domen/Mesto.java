/*
 * Represents a place by postal number and name; the no-argument constructor leaves ptt at 0 and
 * naziv null, and only ptt has a setter.
 */
package domen;

public class Mesto {
    private long ptt;
    private String naziv;

    public Mesto() {
    }

    public Mesto(long ptt, String naziv) {
        this.ptt = ptt;
        this.naziv = naziv;
    }

    public long getPtt() {
        return ptt;
    }

    public void setPtt(long ptt) {
        this.ptt = ptt;
    }

    public String getNaziv() {
        return naziv;
    }
}
