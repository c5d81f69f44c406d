/*
 * Tests Kontroler against a fresh database for each test: every method starts from a new empty D3
 * file, calls the controller, and checks results either through Kontroler's own read methods or by
 * querying the tables directly with d3 and redovi. Several tests insert rows by plain SQL to prove
 * that reads come from the database. The failure tests check that a rejected save leaves nothing
 * behind and does not block later calls.
 */
package kontroler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import domen.Adresa;
import domen.FizickoLice;
import domen.Mesto;
import domen.Otpremnica;
import domen.PoslovniPartner;
import domen.Proizvod;
import domen.StavkaOtpremnice;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KontrolerTest {
    /**
     * Gives each test a new empty directory, created before novaBaza runs and deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Fetched again for each test instance; the tests rely on it reaching the same data source D3
     * that novaBaza points to a new file.
     */
    private Kontroler k = Kontroler.vratiObjekat();
    private Mesto bg = new Mesto(11000, "Beograd");

    @Before
    public void novaBaza() {
        // Points D3 at a file that doesn't exist yet, so the first connection creates it with the
        // D3.sql schema and each test starts with empty tables.
        System.setProperty("odbc.D3", new File(folder.getRoot(), "D3.accdb").getPath());
    }

    private static Connection d3() throws Exception {
        Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        return DriverManager.getConnection("jdbc:odbc:D3");
    }

    /**
     * Returns each row as its columns joined by commas, in the query's order, with getString
     * turning numbers and timestamps into text; column 1 seeds the string so there is no leading
     * comma.
     */
    private static List<String> redovi(String sql) throws Exception {
        List<String> redovi = new ArrayList<String>();
        try(Connection c = d3(); ResultSet rs = c.createStatement().executeQuery(sql)) {
            while(rs.next()) {
                String red = rs.getString(1);
                for(int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                    red += "," + rs.getString(i);
                }
                redovi.add(red);
            }
        }
        return redovi;
    }

    /**
     * All persons share JMBG, surname, birth year and the address Bulevar 12a in Beograd, so two
     * persons differ only by partnerID and first name.
     */
    private FizickoLice lice(int partnerID, String ime) {
        FizickoLice f = new FizickoLice("0101990710001", ime, "Peric", 1990);
        f.setPartnerID(partnerID);
        f.setAdresa(new Adresa("Bulevar", "12a", bg));
        return f;
    }

    @Test
    public void cuvaIVracaMesta() throws Exception {
        k.sacuvajMesto(bg);
        k.sacuvajMesto(new Mesto(21000, "Novi Sad"));
        // Novi Sad is second whether the list follows insertion order or ptt order, since 11000 <
        // 21000.
        List<Mesto> mesta = k.vratiMesta();
        assertEquals(2, mesta.size());
        assertEquals(21000, mesta.get(1).getPtt());
        assertEquals("Novi Sad", mesta.get(1).getNaziv());
    }

    /**
     * The timeout makes the test fail instead of hanging if a call after the failed save blocks.
     */
    @Test(timeout = 60000)
    public void mestoSaPostojecimPttomBacaIzuzetak() throws Exception {
        k.sacuvajMesto(bg);
        try {
            k.sacuvajMesto(new Mesto(11000, "Zemun"));
            fail();
        } catch(Exception ex) {
            assertEquals("Greska pri cuvanju mesta!", ex.getMessage());
        }
        // The rejected save must not replace the existing place that has the same ptt.
        assertEquals("Beograd", k.vratiMesta().get(0).getNaziv());
    }

    @Test
    public void cuvaFizickaLicaIVracaIhKaoPartnere() throws Exception {
        k.sacuvajFizickaLica(Arrays.asList(lice(1, "Pera"), lice(2, "Mika")));
        List<PoslovniPartner> partneri = k.vratiListuPoslovnihPartnera();
        assertEquals(2, partneri.size());
        // The partners come back as FizickoLice objects with address and place filled in.
        FizickoLice f = (FizickoLice) partneri.get(1);
        assertEquals(2, f.getPartnerID());
        assertEquals("Mika Peric 1990", f.getIme() + " " + f.getPrezime() + " " + f.getGodRodj());
        assertEquals("Bulevar 12a", f.getAdresa().getNazivUlice() + " " + f.getAdresa().getBroj());
        assertEquals(11000, f.getAdresa().getMesto().getPtt());
        try(Connection c = d3()) {
            // Adds a partner with only a PoslovniPartner row (ID, street, number, ptt); the next
            // call must list it, so the list is read from the database on each call.
            c.createStatement().executeUpdate("INSERT INTO PoslovniPartner VALUES (3, 'Njegoseva', '1', 11000)");
        }
        assertEquals(3, k.vratiListuPoslovnihPartnera().get(2).getPartnerID());
    }

    @Test
    public void neuspelaListaLicaSeNeCuvaNimalo() throws Exception {
        k.sacuvajFizickaLica(Collections.singletonList(lice(1, "Pera")));
        try {
            // Mika is valid and comes first, while Laza reuses partnerID 1, so the whole call must
            // fail and Mika must not be kept either.
            k.sacuvajFizickaLica(Arrays.asList(lice(2, "Mika"), lice(1, "Laza")));
            fail();
        } catch(Exception ex) {
            assertEquals("Greska pri cuvanju fizickog lica!", ex.getMessage());
        }
        List<PoslovniPartner> partneri = k.vratiListuPoslovnihPartnera();
        assertEquals(1, partneri.size());
        assertEquals("Pera", ((FizickoLice) partneri.get(0)).getIme());
    }

    @Test
    public void vracaProizvode() throws Exception {
        // The product is written directly, since no Kontroler call in these tests saves products.
        try(Connection c = d3()) {
            c.createStatement().executeUpdate("INSERT INTO TProizvod VALUES (7, 'Hleb', 60.5, 100)");
        }
        Proizvod p = k.vratiSveProizvode().get(0);
        // The row's columns map in order to sifra, naziv, cena and kolicinaNaStanju.
        assertEquals("7 Hleb 60.5 100", p.getSifra() + " " + p.getNaziv() + " " + p.getCena() + " " + p.getKolicinaNaStanju());
    }

    @Test
    public void otpremniceSeNumerisuRedomSaStavkama() throws Exception {
        Proizvod hleb = new Proizvod(7, "Hleb", 60.5, 100);
        // GregorianCalendar months start at 0, so 2 is March and 11 is December, as the expected
        // timestamps show; neither partner nor any product is saved first, so saving a note needs
        // no matching rows for them.
        Otpremnica prva = new Otpremnica(new GregorianCalendar(2026, 2, 5).getTime(), lice(1, "Pera"));
        prva.getListaStavki().add(new StavkaOtpremnice(prva, 1, hleb, 3));
        prva.getListaStavki().add(new StavkaOtpremnice(prva, 2, new Proizvod(8, "Mleko", 120, 50), 2));
        Otpremnica druga = new Otpremnica(new GregorianCalendar(2026, 11, 24).getTime(), lice(2, "Mika"));
        druga.getListaStavki().add(new StavkaOtpremnice(druga, 1, hleb, 1));
        k.sacuvajOtpremnicu(prva);
        k.sacuvajOtpremnicu(druga);
        // Saving stores the assigned number back on each object, 1 and 2 in saving order.
        assertEquals(1, prva.getBrojOtpremnice());
        assertEquals(2, druga.getBrojOtpremnice());
        // Note rows read as number, partner ID and creation time.
        assertEquals(Arrays.asList("1,1,2026-03-05 00:00:00.000000", "2,2,2026-12-24 00:00:00.000000"),
            redovi("SELECT * FROM TOtpremnica ORDER BY BrojOtpremnice"));
        // Item rows read as note number, rb, product code, quantity, price and amount: 3 × 60.5 =
        // 181.5, 2 × 120.0 = 240.0 and 1 × 60.5 = 60.5.
        assertEquals(Arrays.asList("1,1,7,3,60.5,181.5", "1,2,8,2,120.0,240.0", "2,1,7,1,60.5,60.5"),
            redovi("SELECT * FROM TStavkaOtpremnice ORDER BY BrojOtpremnice, Rb"));
    }

    @Test(timeout = 60000)
    public void neuspelaOtpremnicaSeNeCuvaNimalo() throws Exception {
        Proizvod hleb = new Proizvod(7, "Hleb", 60.5, 100);
        Otpremnica losa = new Otpremnica(new GregorianCalendar(2026, 2, 5).getTime(), lice(1, "Pera"));
        losa.getListaStavki().add(new StavkaOtpremnice(losa, 1, hleb, 3));
        // Reuses rb 1 within the same note, which the save must reject.
        losa.getListaStavki().add(new StavkaOtpremnice(losa, 1, hleb, 2));
        try {
            k.sacuvajOtpremnicu(losa);
            fail();
        } catch(Exception ex) {
        }
        Otpremnica dobra = new Otpremnica(new GregorianCalendar(2026, 2, 6).getTime(), lice(1, "Pera"));
        dobra.getListaStavki().add(new StavkaOtpremnice(dobra, 1, hleb, 1));
        k.sacuvajOtpremnicu(dobra);
        // Only dobra's single item may be present, so the first item of losa was rolled back, and
        // its note number is 1, so the failed save used no number up.
        assertEquals(Arrays.asList("1,1,7,1,60.5,60.5"), redovi("SELECT * FROM TStavkaOtpremnice"));
    }
}
