package unnamed;

/**
 * Posted (sticky) when a reward video ends: whether the reward was earned (see {@link MainEventBusIndex}).
 */
public class FourthEventHandler {
    public final boolean rewarded;

    public FourthEventHandler(boolean rewarded) {
        this.rewarded = rewarded;
    }
}
