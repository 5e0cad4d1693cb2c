/*
 * Declares a string-keyed store of AdLoader objects on top of AdDataSource, with calls to get,
 * put, set, remove, peek and count loaders, and a get-or-create call that takes an optional loader
 * and a force flag.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderManager3 extends AdDataSource{

    public AdLoader getLoader(String str);

    public void putLoader(String str, AdLoader ad);

    public void removeLoader(String str);

    public String LOADER_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public AdLoader[] getLoaders(String str, @Nullable AdLoader ad, boolean force) ;

    public boolean hasLoader(String str, boolean force);

    public AdLoader getOrCreateLoader(String str, @Nullable AdLoader ad, boolean force);

    public void setLoader(String str, AdLoader ad);

    public int countLoaders(String str, boolean force);

    public AdLoader peekLoader(String str);

}
