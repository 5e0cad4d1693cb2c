/*
 * Load callback that MessageBus attaches to the controller owning a placement. On success and on
 * error it does the same two things. It resumes every controller that joined the owner's waiting
 * list, then removes the placement from subscriberMap so the next started controller for that id
 * becomes a new owner. If no waiting list is found, the entry is left in place.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class SubscriptionCanceller extends MessageBus.SubscribeRequest {
    public final AdController controller;
    public final MessageBus messageBus;

    /**
     * MessageBus passes the same controller as both request and controller.
     */
    public SubscriptionCanceller(MessageBus messageBus, AdController request, AdController controller) {
        super(request);
        this.messageBus = messageBus;
        this.controller = controller;
    }

    @Override
    public void onAdLoaded() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringBuilder sb = new StringBuilder();
        sb.append(this.controller.getPlacementId());
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.toString();
        // The owner's list starts out empty rather than null, so a load with no waiters still
        // reaches the removal below. Only a placement with no usable entry returns early.
        List<MessageBus.ListenerKey> list = MessageBus.findSubscribers(this.messageBus, this.controller);
        if (list == null) {
            return;
        }
        Iterator<MessageBus.ListenerKey> resumeAndNotify = list.iterator();
        while (resumeAndNotify.hasNext()) {
            MessageBus.ListenerKey.getListener(resumeAndNotify.next()).resume();
        }
        MessageBus.getSubscriberMap(this.messageBus).remove(this.controller.getPlacementId());
    }

    @Override
    public void onError(String errorMessage) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringBuilder sb = new StringBuilder();
        sb.append(this.controller.getPlacementId());
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.toString();

        List<MessageBus.ListenerKey> list = MessageBus.findSubscribers(this.messageBus, this.controller);
        if (list == null) {
            return;
        }
        Iterator<MessageBus.ListenerKey> resumeAndRemove = list.iterator();
        while (resumeAndRemove.hasNext()) {
            MessageBus.ListenerKey.getListener(resumeAndRemove.next()).resume();
        }
        MessageBus.getSubscriberMap(this.messageBus).remove(this.controller.getPlacementId());
    }
}
