package db;

/**
 * An open database, as handed to DatabaseCallback.onUpgrade.
 */
public interface Database {
}
