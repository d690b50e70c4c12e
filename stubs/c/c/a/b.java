/* Stand-in for the material-dialogs library's DialogAction (not served beside AndroidX): which button of a g_2 dialog was pressed. */
package c.c.a;

public enum b {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
