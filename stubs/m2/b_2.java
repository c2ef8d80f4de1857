// Stand-in for the Play services client settings (obfuscated name m2.b_2): the optional account.
package m2;

import android.accounts.Account;

public class b_2 {
    public final Account account;

    public b_2(Account account) {
        this.account = account;
    }
}
