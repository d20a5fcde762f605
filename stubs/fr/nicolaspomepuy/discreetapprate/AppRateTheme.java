/* Stand-in for the app-rate library's prompt themes (not served): YELLOW is a yellow bar with dark text. */
package fr.nicolaspomepuy.discreetapprate;

public enum AppRateTheme {
    YELLOW
}
