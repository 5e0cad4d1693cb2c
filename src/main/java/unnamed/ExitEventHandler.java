package unnamed;

/**
 * Posted (sticky) when the main screen should exit (see {@link MainEventBusIndex}).
 */
public class ExitEventHandler {
}
