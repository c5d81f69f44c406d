/*
 * Describes a natural person as a kind of PoslovniPartner, adding identity fields fixed at
 * construction, while the partner ID and address come from the inherited setters.
 */
package domen;

public class FizickoLice extends PoslovniPartner {
    private String jmbg;
    private String ime;
    private String prezime;
    private int godRodj;

    public FizickoLice(String jmbg, String ime, String prezime, int godRodj) {
        this.jmbg = jmbg;
        this.ime = ime;
        this.prezime = prezime;
        this.godRodj = godRodj;
    }

    public String getJmbg() {
        return jmbg;
    }

    public String getIme() {
        return ime;
    }

    public String getPrezime() {
        return prezime;
    }

    public int getGodRodj() {
        return godRodj;
    }
}
