package PeltaTo;

/**
 * Display state of an ionogram image that is kept between sessions.
 */
public class PersistentStateOptions {
}
