package app.editor2

import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView

/** The Unity fallback banner of the frame editor; its events need no handling. */
class BannerListener : BannerView.IListener {
    override fun onBannerLoaded(bannerView: BannerView?) {}
    override fun onBannerShown(bannerView: BannerView?) {}
    override fun onBannerClick(bannerView: BannerView?) {}
    override fun onBannerFailedToLoad(bannerView: BannerView?, errorInfo: BannerErrorInfo?) {}
    override fun onBannerLeftApplication(bannerView: BannerView?) {}
}
