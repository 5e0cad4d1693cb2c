package unnamed;

/** The card the main business module puts on the home screen. */
public interface HomeCard {
}
