/*
 * Sizes and loads the activity's banner once the ad container has been laid out, because the
 * adaptive size needs its width.
 */
package unnamed

import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.zenvorix.notes.R
import com.zenvorix.notes.ui.activity.MainActivity

/** On the first global layout, when the ad container has its width, loads the banner once. */
class LayoutListener(private val activity: MainActivity, private val requestBuilder: AdRequest.Builder) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val container = activity.findViewById<FrameLayout>(R.id.adViewContainer)
        // Removed first, so later layouts never set the size or load the ad again.
        container.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Converts pixels to dp. For example, 1080 px at density 3.0 gives 360 dp, the width the
        // adaptive banner size takes.
        val width = (container.width / activity.resources.displayMetrics.density).toInt()
        activity.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width))
        activity.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
        activity.adView.loadAd(requestBuilder.build())
    }
}
