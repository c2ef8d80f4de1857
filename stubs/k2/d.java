// Stand-in for the Play services API client (obfuscated name k2.d) and its listener types.
package k2;

public abstract class d {
    public interface a_2 {}

    public interface b_2 {}
}
