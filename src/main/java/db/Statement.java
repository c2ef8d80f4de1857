package db;

/**
 * A prepared statement that Bindable values bind to.
 */
public interface Statement {
}
