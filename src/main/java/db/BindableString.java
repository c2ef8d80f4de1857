/*
 * Wraps a string value in the Bindable contract, returning it unchanged from getValue.
 */
package db;

public final class BindableString implements Bindable {
    public final String value;

    public BindableString(String value) {
        this.value = value;
    }

    @Override public void bind(Statement statement) {

    }

    @Override
    public String getValue() {
        return value;
    }
}
