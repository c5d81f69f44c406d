/*
 * Gives callers one shared facade over a single DbKomunikacija. Each public method loads the
 * driver, opens a fresh connection, runs its database calls, commits and closes.
 * sacuvajFizickaLica and sacuvajOtpremnicu roll back on failure and rethrow. sacuvajMesto only
 * guarantees the close.
 */
package kontroler;

import db.DbKomunikacija;

import domen.FizickoLice;
import domen.Mesto;
import domen.Otpremnica;
import domen.PoslovniPartner;
import domen.Proizvod;
import domen.StavkaOtpremnice;

import java.util.List;

import kontekst.Kontekst;

public class Kontroler {
    private DbKomunikacija db;
    private Kontekst kontekst;
    private static Kontroler k;

    private Kontroler(){
        db = new DbKomunikacija();
        kontekst = new Kontekst();
    }

    /**
     * The instance is created lazily on the first call, and later calls return the same one.
     */
    public static Kontroler vratiObjekat(){
        if(k == null){
            k = new Kontroler();
        }
        return k;
    }

    public void sacuvajMesto(Mesto mesto) throws Exception {
        db.ucitajDriver();
        db.uspostaviKonekciju();
        try {
            db.sacuvajMesto(mesto);
            db.commitTransakcije();
        } finally {
            // The finally block closes the connection whether the insert or the commit threw.
            db.zatvoriKonekciju();
        }
    }

    public List<Mesto> vratiMesta() throws Exception {
        db.ucitajDriver();
        db.uspostaviKonekciju();
        List<Mesto> lm = db.vratiMesta();
        // The commit ends the read's transaction, which is open because auto-commit is off, before
        // the connection closes.
        db.commitTransakcije();
        db.zatvoriKonekciju();
        return lm;
    }

    public void sacuvajFizickaLica(List<FizickoLice> lista) throws Exception {
        try {
            db.ucitajDriver();
            db.uspostaviKonekciju();
            // All persons share one transaction: if the third of five fails, the catch rolls back
            // the two already inserted and none are kept.
            for (FizickoLice f:lista) {
                db.sacuvajFizickoLice(f);
                System.out.println("Sacuvao: "+f);
            }
            db.commitTransakcije();
            db.zatvoriKonekciju();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Rollback comes before close, and it returns quietly if opening the connection was
            // what failed.
            db.rollbackTransakcije();
            db.zatvoriKonekciju();
            throw ex;
        }
    }

    public List<PoslovniPartner> vratiListuPoslovnihPartnera() throws Exception {
        db.ucitajDriver();
        db.uspostaviKonekciju();
        List<PoslovniPartner> lpp = db.vratiListuPoslovnihPartnera();
        db.commitTransakcije();
        db.zatvoriKonekciju();
        return lpp;
    }

    public List<Proizvod> vratiSveProizvode() throws Exception {
        db.ucitajDriver();
        db.uspostaviKonekciju();
        List<Proizvod> lp = db.vratiListuProizvoda();
        db.commitTransakcije();
        db.zatvoriKonekciju();
        return lp;
    }

    public void sacuvajOtpremnicu(Otpremnica o) throws Exception {
        db.ucitajDriver();
        db.uspostaviKonekciju();
        try {
            // The number is read inside the same transaction and stored on o, while items read it
            // through getOtpremnica(), so they must refer to this o for the numbers to match.
            long brojOtpremnice = db.vratiBrojNoveOtpremnice();
            o.setBrojOtpremnice(brojOtpremnice);
            db.sacuvajOtpremnicu(o);
            int brojStavki = o.getListaStavki().size();
            // Items are inserted in list order after the note row they reference.
            for(int kontrolna = 0; kontrolna < brojStavki; kontrolna++){
            StavkaOtpremnice st=o.getListaStavki().get(kontrolna);
            db.sacuvajStavkuOtpremnice(st);
            }
            db.commitTransakcije();
        } catch (Exception ex) {
            // Rollback removes the note row and every item inserted so far, and the finally block
            // still closes the connection.
            db.rollbackTransakcije();
            throw ex;
        } finally {
            db.zatvoriKonekciju();
        }
    }
}
