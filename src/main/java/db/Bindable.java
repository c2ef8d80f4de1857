package db;

/**
 * A value that binds itself to a prepared statement.
 */
public interface Bindable {
    void bind(Statement statement);

    Object getValue();
}
