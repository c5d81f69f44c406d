/*
 * Stand-in for the JDBC-ODBC bridge and its ODBC data sources, which Java no longer has.
 * jdbc:odbc:NAME opens the Access file named by the system property odbc.NAME through UCanAccess;
 * a file that does not exist yet is created with the schema from the classpath resource NAME.sql.
 */
package sun.jdbc.odbc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {
    private static final String PREFIKS = "jdbc:odbc:";

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch(SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    /**
     * info is ignored here, whereas the real bridge passes its user and password on to the ODBC
     * driver.
     */
    public Connection connect(String url, Properties info) throws SQLException {
        if(!acceptsURL(url)) {
            return null;
        }
        String naziv = url.substring(PREFIKS.length());
        String fajl = System.getProperty("odbc." + naziv);
        if(fajl == null) {
            throw new SQLException("Data source name not found: " + naziv, "IM002");
        }
        boolean nova = !new File(fajl).exists();
        Connection konekcija = DriverManager.getConnection("jdbc:ucanaccess://" + fajl
            + (nova ? ";newDatabaseVersion=V2010" : ""));
        Statement st = konekcija.createStatement();
        if(nova) {
            for(String naredba : ucitajSemu(naziv).split(";")) {
                if(!naredba.isBlank()) {
                    st.execute(naredba);
                }
            }
        }
        // The Access engine never makes a reader wait for another connection's open transaction.
        ResultSet rs = st.executeQuery("SELECT PROPERTY_VALUE FROM INFORMATION_SCHEMA.SYSTEM_PROPERTIES"
            + " WHERE PROPERTY_NAME='hsqldb.tx'");
        if(rs.next() && !"MVCC".equalsIgnoreCase(rs.getString(1))) {
            st.execute("SET DATABASE TRANSACTION CONTROL MVCC");
        }
        st.close();
        return konekcija;
    }

    private String ucitajSemu(String naziv) throws SQLException {
        try(InputStream in = JdbcOdbcDriver.class.getResourceAsStream("/" + naziv + ".sql")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch(IOException ex) {
            throw new SQLException(ex);
        }
    }

    public boolean acceptsURL(String url) {
        return url.startsWith(PREFIKS);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
