/*
 * Keeps one loaderTag and one sequence number and stamps them onto each AdLoader whose ad source
 * has a particular name. The sequence comes from Session.nextSessionId() when the propagator is
 * created. The tag is taken from the first matching loader passed to applyTagToLoader, so that
 * method must run before propagateTag, or propagateTag will copy a null tag down the chain. The
 * constructor's tag argument is only written to the log.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器标签传递器
 * 用于在加载器链中传递loaderTag和sequence
 */
public class LoaderTagPropagator {
    private String loaderTag = null;
    /**
     * Each propagator draws its own session id, so two instances never share a sequence unless
     * Session returns the same value twice.
     */
    private int sequence = Session.nextSessionId();

    public LoaderTagPropagator(String tag) {
        AppLogger.logDebug(null,
            StringDecoder.decode(new byte[]{},
                new byte[]{}) + tag
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + sequence);
    }

    public void propagateTag(AdLoaderChain chain, String tag) {
        AppLogger.logDebug(null,
            StringDecoder.decode(new byte[]{},
                new byte[]{}) + tag
                + StringDecoder.decode(new byte[]{},
                new byte[]{})
                + sequence
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + loaderTag);

        // Walks the linked chain from head through getNext(). Only loaders with the matching
        // source name are overwritten, and a null chain or a null ad source is passed over.
        AdLoader current = chain != null ? chain.head : null;
        while (current != null) {
            String name = current.getAdSource() != null ? current.getAdSource().getName() : null;
            if (StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(name)) {
                current.loaderTag = this.loaderTag;
                current.sequence = this.sequence;
            }
            current = current.getNext();
        }
    }

    public void applyTagToLoader(AdLoader loader) {
        if (loader == null) {
            return;
        }
        if (StringDecoder.decode(new byte[]{},
            new byte[]{}).equals(loader.getAdSource().getName())) {
            // Only the first matching loader sets the shared tag. Later matches receive that tag
            // and their own tag is overwritten, not read.
            if (loaderTag == null) {
                loaderTag = loader.getLoaderTag();
                AppLogger.logDebug(null,
                    StringDecoder.decode(new byte[]{},
                        new byte[]{})
                        + loader.getLoaderId()
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{})
                        + sequence
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{})
                        + loaderTag);
            }
            loader.loaderTag = this.loaderTag;
            loader.sequence = this.sequence;
        }
    }
}
