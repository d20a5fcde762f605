/*
 * Stand-in for the app-rate library's prompt condition (not served, reached here under this
 * obfuscated name): the days that must pass after the first launch before the prompt may show.
 */
package i.a.a;

public class b {

    final double days;

    b(double days) {
        this.days = days;
    }

    public static b a(double days) {
        return new b(days);
    }
}
