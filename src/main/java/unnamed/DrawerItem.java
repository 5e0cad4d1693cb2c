package unnamed;

/** An entry of the main screen's side drawer, as its click is handed to the main business module. */
public class DrawerItem {
}
