/*
 * Interface adding no members to k2.a_2.f_2, the type that buildClient returns.
 */
package app.signin;

public interface SignInClient extends k2.a_2.f_2 {

}
