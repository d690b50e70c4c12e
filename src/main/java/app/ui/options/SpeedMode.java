/*
 * Declares three speed constants: normal, fast and slow.
 */
package app.ui.options;

public enum SpeedMode {
    NORMAL,FAST,SLOW;
}
