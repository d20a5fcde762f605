/* Stand-in for the app-rate library's retry policy (not served): INCREMENTAL waits one more launch count after each dismissal. */
package fr.nicolaspomepuy.discreetapprate;

public enum RetryPolicy {
    INCREMENTAL
}
