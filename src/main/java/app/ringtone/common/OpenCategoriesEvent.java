package app.ringtone.common;

/**
 * Asks the main screen to show the categories tab.
 */
public class OpenCategoriesEvent {
}
