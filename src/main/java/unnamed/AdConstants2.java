/*
 * Interface that merges two constant sets and adds one cache key.
 */
package unnamed;

public interface AdConstants2 extends BaseConstants, FlagProvider {
    String CACHE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
}
