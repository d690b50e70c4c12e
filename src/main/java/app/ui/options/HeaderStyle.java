/*
 * Declares two header style constants, one with an icon and one with a title.
 */
package app.ui.options;

public enum HeaderStyle {
    HEADER_WITH_ICON,HEADER_WITH_TITLE;
}
