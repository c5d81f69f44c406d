/*
 * Runs Kontroler's operations once, in order, against an empty database in a new temporary
 * directory. Products go in by plain SQL since no Kontroler call here saves them. Then two places
 * and two persons are saved and read back. The note is built from the products that
 * vratiSveProizvode returns, so that list must hold at least two entries.
 */
package primer;

import domen.Adresa;
import domen.FizickoLice;
import domen.Mesto;
import domen.Otpremnica;
import domen.PoslovniPartner;
import domen.Proizvod;
import domen.StavkaOtpremnice;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import kontroler.Kontroler;

/**
 * Does a front end's part: every job of Kontroler on a new data source D3, printing what each returns.
 */
public class Primer {
    public static void main(String[] args) throws Exception {
        // Must run before any connection opens: the driver maps jdbc:odbc:D3 to the file named by
        // odbc.D3 and, since it doesn't exist yet, creates it with the D3.sql schema.
        System.setProperty("odbc.D3", Files.createTempDirectory("d3").resolve("D3.accdb").toString());
        // Loading the class runs its static block, which registers it with DriverManager so
        // jdbc:odbc URLs resolve.
        Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        try(Connection c = DriverManager.getConnection("jdbc:odbc:D3"); Statement st = c.createStatement()) {
            st.executeUpdate("INSERT INTO TProizvod VALUES (1, 'Hleb', 60.5, 100)");
            st.executeUpdate("INSERT INTO TProizvod VALUES (2, 'Mleko', 120, 50)");
        }
        Kontroler k = Kontroler.vratiObjekat();

        Mesto bg = new Mesto(11000, "Beograd");
        k.sacuvajMesto(bg);
        k.sacuvajMesto(new Mesto(21000, "Novi Sad"));
        for(Mesto m : k.vratiMesta()) {
            System.out.println("Mesto: " + m.getPtt() + " " + m.getNaziv());
        }

        FizickoLice pera = new FizickoLice("0101990710001", "Pera", "Peric", 1990);
        pera.setPartnerID(1);
        pera.setAdresa(new Adresa("Bulevar", "12", bg));
        FizickoLice mika = new FizickoLice("0202985710002", "Mika", "Mikic", 1985);
        mika.setPartnerID(2);
        mika.setAdresa(new Adresa("Knez Mihailova", "5a", bg));
        // Both persons go in one call; as KontrolerTest shows, a failure there saves none of the
        // list.
        k.sacuvajFizickaLica(Arrays.asList(pera, mika));
        for(PoslovniPartner pp : k.vratiListuPoslovnihPartnera()) {
            // The cast assumes each listed partner is a FizickoLice, which holds here since only
            // these two persons were saved.
            FizickoLice f = (FizickoLice) pp;
            System.out.println("Partner: " + f.getPartnerID() + " " + f.getIme() + " " + f.getPrezime() + ", "
                + f.getAdresa().getNazivUlice() + " " + f.getAdresa().getBroj() + ", " + f.getAdresa().getMesto().getPtt());
        }

        List<Proizvod> proizvodi = k.vratiSveProizvode();
        for(Proizvod p : proizvodi) {
            System.out.println("Proizvod: " + p.getSifra() + " " + p.getNaziv() + " " + p.getCena()
                + " (na stanju " + p.getKolicinaNaStanju() + ")");
        }

        // The note gets the current time and pera, plus two lines: 3 of the first returned product
        // and 2 of the second, amounts 3 × 60.5 = 181.5 and 2 × 120 = 240.
        Otpremnica o = new Otpremnica(new Date(), pera);
        o.getListaStavki().add(new StavkaOtpremnice(o, 1, proizvodi.get(0), 3));
        o.getListaStavki().add(new StavkaOtpremnice(o, 2, proizvodi.get(1), 2));
        k.sacuvajOtpremnicu(o);
        // Reads the number sacuvajOtpremnicu stored on o, which the tests expect to be 1 for the
        // first note in a new database.
        System.out.println("Otpremnica broj " + o.getBrojOtpremnice() + " sacuvana sa " + o.getListaStavki().size() + " stavke");
    }
}
