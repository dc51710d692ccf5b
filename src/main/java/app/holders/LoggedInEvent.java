package app.holders;

/**
 * Posted after a login was saved.
 */
public class LoggedInEvent {
}
