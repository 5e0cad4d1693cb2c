/*
 * Groups shared constants into nested interfaces: one configuration key, three request status
 * codes and seven endpoint strings, each string computed by StringDecoder.decode when its
 * interface is first initialized.
 */
package unnamed;

public interface AppConstants5 {

    interface ConfigStrings {
        String configKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Values run idle 0, loading 1, done 2; RequestManager2 posts 3 when an upload fails.
     */
    interface StatusCodes {
        int STATUS_DONE = 2;
        int STATUS_IDLE = 0;
        int STATUS_LOADING = 1;
    }

    interface EndpointStrings {
        String textFive = StringDecoder.decode(new byte[]{}, new byte[]{});
        String textFour = StringDecoder.decode(new byte[]{}, new byte[]{});
        String textOne = StringDecoder.decode(new byte[]{}, new byte[]{});
        String textSeven = StringDecoder.decode(new byte[]{}, new byte[]{});
        String textSix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String textThree = StringDecoder.decode(new byte[]{}, new byte[]{});
        String textTwo = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
