package unnamed

import android.content.Context
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide

/**
 * Loads remote pictures into views: an image through Glide, with the view's local picture while it loads or when
 * it fails, and a Lottie animation from its URL, played once loaded.
 */
object ImageLoader {

    @JvmStatic
    fun loadImage(context: Context, view: ImageView?, url: String, placeholderRes: Int) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(view!!)
    }

    @JvmStatic
    fun loadAnimationUrl(view: LottieAnimationView, url: String) {
        view.setAnimationFromUrl(url)
        view.playAnimation()
    }
}
