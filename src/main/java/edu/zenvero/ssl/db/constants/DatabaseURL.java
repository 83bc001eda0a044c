package edu.zenvero.ssl.db.constants;

/**
 * Default URLs of the databases, as scripts/setup-firebird.sh creates them on this machine.
 */
public enum DatabaseURL {
    /**
     * Both URLs use the same Firebird server on port 3050; only the database file differs.
     */
    D2D("jdbc:firebirdsql://localhost:3050//var/lib/firebird/3.0/data/d2d.fdb"),
    DIDB("jdbc:firebirdsql://localhost:3050//var/lib/firebird/3.0/data/didb.fdb");

    private final String url;

    DatabaseURL(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }
}
