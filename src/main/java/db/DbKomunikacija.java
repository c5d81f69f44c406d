/*
 * Runs the SQL for places, business partners with their natural-person rows, products, and
 * delivery notes with their items, all over one JDBC connection through the ODBC bridge. Callers
 * must call ucitajDriver and then uspostaviKonekciju before any query. The connection has
 * auto-commit off, so writes last only after commitTransakcije, and rollbackTransakcije undoes
 * them. Read methods turn each result row into a domain object in an ArrayList. Inserts use
 * positional VALUES without a column list, so argument order must match the table's column order.
 */
package db;

import domen.Adresa;
import domen.FizickoLice;
import domen.Mesto;
import domen.Otpremnica;
import domen.PoslovniPartner;
import domen.Proizvod;
import domen.StavkaOtpremnice;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DbKomunikacija {
    /**
     * Null until uspostaviKonekciju runs, and shared by every query method; zatvoriKonekciju
     * closes it but leaves the reference set, which is why rollback also checks isClosed.
     */
    private Connection konekcija;

    public void ucitajDriver() throws ClassNotFoundException {
        // Loading the bridge driver class registers it with DriverManager; this throws
        // ClassNotFoundException if the class is not on the classpath.
        Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
    }

    public void uspostaviKonekciju() throws SQLException {
        this.konekcija = DriverManager.getConnection("jdbc:odbc:D3");
        // With auto-commit off, several inserts, such as a partner plus its natural-person row or
        // a note plus its items, form one transaction ended by commit or rollback.
        this.konekcija.setAutoCommit(false);
    }

    public void zatvoriKonekciju() throws SQLException {
        // The null check lets callers close even when the connection was never opened.
        if (konekcija != null) konekcija.close();
    }

    //**Zavrsna operacija
    public void commitTransakcije() throws Exception {
        try {
            konekcija.commit();
        } catch(SQLException ex) {
            // The new Exception carries only this message, not the SQLException itself.
            throw new Exception("Greska pri potvrdi transakcije!");
        }
    }

    //**Anuliranje sve obavljenih radnji
    public void rollbackTransakcije() throws Exception {
        try {
            // A connection that failed to open, or is already closed, has nothing to undo.
            if (konekcija == null || konekcija.isClosed()) return;
            konekcija.rollback();
        } catch(SQLException ex) {
            throw new Exception("Greska pri ponistenju transakcije!");
        }
    }

    public void sacuvajMesto(Mesto mesto) throws Exception{
        try {
            //**Priprema SQL naredbe
            String sql="INSERT INTO MESTO VALUES (?,?)";
            PreparedStatement sqlNaredba = konekcija.prepareStatement(sql);
            // The ptt value becomes an exact BigDecimal, for example 11000 becomes 11000 with no
            // fraction; the first placeholder must be the ptt column and the second the name.
            sqlNaredba.setBigDecimal(1,new BigDecimal(mesto.getPtt()));  //**tip NUMERIC
            sqlNaredba.setString(2,mesto.getNaziv());
            //**Izvrsavanje SQL naredbe
            sqlNaredba.executeUpdate();
            //**Zatvaranje PreparedStatement objekta
            sqlNaredba.close();
        } catch(SQLException ex) {
            ex.printStackTrace();
            throw new Exception("Greska pri cuvanju mesta!");
        }
    }

    //**Ovaj metod vraca kompletnu listu mesta
    public List<Mesto> vratiMesta() throws Exception{
        List<Mesto> lm = new ArrayList<Mesto>();
        try {
            //**Priprema SQL naredbe
            String sql="SELECT * FROM Mesto";
            Statement sqlNaredba = konekcija.createStatement();
            //**Izvrsavanje SQL naredbe i dobijanje rezultantnog skupa podataka (Eng. ResultSet)
            ResultSet mesta=sqlNaredba.executeQuery(sql);
            while(mesta.next()){  
                //**U OVOM CIKLUSU SE MEMORIJSKI PREUZIMAJU SVI PODACI IZ BAZE PODATAKA ZA TABELU Mesto
                long ptt=mesta.getLong(1);
                String naziv=mesta.getString("Naziv");
                Mesto m=new Mesto(ptt, naziv);
                lm.add(m); 
            }
        } catch(SQLException ex) {
            ex.printStackTrace();
            throw new Exception("Greska pri ucitavanju mesta!");
        }
        return lm;        
    }

    public void sacuvajFizickoLice(FizickoLice f) throws Exception{
        try {
            //**Priprema SQL naredbe-TABELA PoslovniPartner
            String sql="INSERT INTO PoslovniPartner VALUES (?,?,?,?)";
            // The PoslovniPartner row goes in before the FizickoLice row with the same PartnerID;
            // both stay uncommitted, so a failure in the second lets the caller's rollback remove
            // the first.
            PreparedStatement sqlNaredba = konekcija.prepareStatement(sql);
            sqlNaredba.setInt(1,f.getPartnerID());          //**tip INT
            // The address and its Mesto must be non-null; a NullPointerException here is not an
            // SQLException, so it passes through without the message wrapping.
            sqlNaredba.setString(2,f.getAdresa().getNazivUlice());
            sqlNaredba.setString(3,f.getAdresa().getBroj());
            sqlNaredba.setBigDecimal(4,new BigDecimal(f.getAdresa().getMesto().getPtt()));  //**tip NUMERIC
            //**Izvrsavanje SQL naredbe
            sqlNaredba.executeUpdate();
            //**Zatvaranje PreparedStatement objekta
            sqlNaredba.close();
            //**Priprema SQL naredbe-TABELA FizickoLice
            sql="INSERT INTO FizickoLice VALUES (?,?,?,?,?)";
            sqlNaredba = konekcija.prepareStatement(sql);
            sqlNaredba.setInt(1,f.getPartnerID());
            sqlNaredba.setString(2,f.getJmbg());
            sqlNaredba.setString(3,f.getIme());
            sqlNaredba.setString(4,f.getPrezime());
            sqlNaredba.setInt(5,f.getGodRodj());  //**tip INT
            //**Izvrsavanje SQL naredbe
            sqlNaredba.executeUpdate();
            //**Zatvaranje PreparedStatement objekta
            sqlNaredba.close();
        } catch(SQLException ex) {
            ex.printStackTrace();
            throw new Exception("Greska pri cuvanju fizickog lica!");
        }
    }

    /**
     * One extra query runs per partner row to find a matching natural person. The address's Mesto
     * gets only its ptt, not its name. Address and ID are set after the lookup because the
     * FizickoLice built there has neither.
     */
    public List<PoslovniPartner> vratiListuPoslovnihPartnera() throws Exception {
        String upit = "SELECT * FROM PoslovniPartner";
        Statement s = konekcija.createStatement();
        ResultSet rs = s.executeQuery(upit);
        List<PoslovniPartner> lpp = new ArrayList<PoslovniPartner>();
        while(rs.next()){
            int partnerId = rs.getInt("PartnerID");
            String nazivUlice = rs.getString("NazivUlice");
            String brojUlice = rs.getString("BrojUlice");
            long ptt = rs.getLong("Ptt");
            Mesto m = new Mesto();
            m.setPtt(ptt);
            Adresa a = new Adresa(nazivUlice, brojUlice, m);
            PoslovniPartner pp = vratiPoslovnogPartnera(partnerId);
            // A partner with no FizickoLice row becomes a plain PoslovniPartner.
            if (pp == null) pp = new PoslovniPartner();
            pp.setAdresa(a);
            pp.setPartnerID(partnerId);
            lpp.add(pp);
        }
        return lpp;
    }

    private PoslovniPartner vratiPoslovnogPartnera(int partnerId) throws Exception {
        // PartnerID is an int, so the text becomes a numeric comparison, for example WHERE
        // PartnerID=5; only the first matching row is used.
        String upit="SELECT * FROM FizickoLice WHERE PartnerID="+partnerId;
        Statement s=konekcija.createStatement();
        ResultSet rs=s.executeQuery(upit);
        FizickoLice lice=null;
        if(rs.next()){
          String JMBG=rs.getString("JMBG");
          String ime=rs.getString("Ime");
          String prezime=rs.getString("Prezime");
          int godrodj=rs.getInt("GodRodj");
          lice=new FizickoLice(JMBG, ime, prezime, godrodj);
        }
        // Closing the statement also closes its ResultSet; the method returns null when no row
        // matched.
        s.close();
        return lice;
    }

    public List<Proizvod> vratiListuProizvoda() throws SQLException {
        List<Proizvod> lp = new ArrayList<Proizvod>();
        String upit = "SELECT * FROM TPROIZVOD ";
        Statement st = konekcija.createStatement();
        ResultSet rez = st.executeQuery(upit);
        while(rez.next()){
            long sifra = rez.getLong("Sifra");
            String naziv = rez.getString("Naziv");
            double cena = rez.getDouble("Cena");
            long kolicinaNaStanju = rez.getLong("KolicinaNaStanju");
            Proizvod p = new Proizvod(sifra, naziv, cena, kolicinaNaStanju);
            lp.add(p);
        }
        return lp;
    }

    public void sacuvajOtpremnicu(Otpremnica o) throws SQLException {
        // The date goes into the SQL text between # delimiters in month/day/year order, as Access reads it.
        String sdatum = new SimpleDateFormat("MM/dd/yyyy").format(o.getDatumKreiranja());
        // The values go in column order: note number, partner ID, then the date literal, as in
        // VALUES (7,3,#MM/dd/yyyy#) for note 7 and partner 3.
        String upit = "INSERT INTO TOtpremnica VALUES (" + o.getBrojOtpremnice() + ","
            + o.getPp().getPartnerID() + ",#" + sdatum + "#)";
        // The generated SQL is printed to standard output.
        System.out.println("UPIT: "+upit);
        Statement stat = konekcija.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
        stat.executeUpdate(upit);
    }

    public void sacuvajStavkuOtpremnice(StavkaOtpremnice st) throws SQLException {
        // The values go in column order: note number, item ordinal, product code, quantity, price
        // and item amount, each written in its Java string form; note 7, item 1, product 100
        // starts VALUES (7,1,100,...).
        String upit = "INSERT INTO TStavkaOtpremnice VALUES ("
            + st.getOtpremnica().getBrojOtpremnice() + (","+ st.getRb() + ",")
            + st.getProizvod().getSifra() + ("," + st.getKolicina() +",")
            + st.getCena() + "," + st.getIznosStavke() + ")";
        Statement stat = konekcija.createStatement();
        stat.executeUpdate(upit);
    }

    public long vratiBrojNoveOtpremnice() throws SQLException {
        // MAX over an empty table is SQL NULL, which getLong reads as 0, so the first note gets 1;
        // a current maximum of 41 gives 42.
        String upit = "SELECT max(BrojOtpremnice) as MAX FROM TOtpremnica";    //UPIT ZA ID+1
        Statement st = konekcija.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ResultSet rs = st.executeQuery(upit);
        long noviBroj = 1;
        if(rs.next()){
          noviBroj = rs.getLong("MAX")+1;
        }
        return noviBroj;
    }
}
