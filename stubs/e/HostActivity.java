// Stand-in for the activity base class that AppCompat's activity builds on.
package e;

public class HostActivity extends android.app.Activity {}
