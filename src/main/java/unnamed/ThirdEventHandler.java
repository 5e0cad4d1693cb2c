package unnamed;

/**
 * An event the main screen subscribes to (see {@link MainEventBusIndex}).
 */
public class ThirdEventHandler {
}
