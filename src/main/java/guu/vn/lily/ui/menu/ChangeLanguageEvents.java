/*
 * Marker event with no state; MenuFragment rebuilds its list when one arrives on the app bus.
 */
package guu.vn.lily.ui.menu;

public class ChangeLanguageEvents {
}
