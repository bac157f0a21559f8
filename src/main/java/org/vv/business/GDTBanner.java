/*
 * Adds an ad banner to the activity's ad_banner container and starts loading it, but only when
 * BuildConfig.showAD is set; otherwise nothing is created. The listener callbacks do nothing, so a
 * failed load simply leaves the container empty.
 */
package org.vv.business;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.vv.signature.BuildConfig;
import org.vv.signature.R;

/** Shows a banner in the activity's ad_banner while BuildConfig.showAD is true. */
public class GDTBanner implements UnifiedBannerADListener {

	public GDTBanner(Activity activity) {
		if (!BuildConfig.showAD) {
			return;
		}
		// The activity must already have set a content view that holds an ad_banner container
		// before this constructor runs.
		ViewGroup container = activity.findViewById(R.id.ad_banner);
		UnifiedBannerView bannerView = new UnifiedBannerView(activity, "YOUR_APP_ID", "YOUR_BANNER_POS_ID", this);
		container.addView(bannerView);
		bannerView.loadAD();
	}

	@Override
	public void onNoAD(AdError error) {
	}

	@Override
	public void onADReceive() {
	}

	@Override
	public void onADExposure() {
	}

	@Override
	public void onADClosed() {
	}

	@Override
	public void onADClicked() {
	}

	@Override
	public void onADLeftApplication() {
	}

	@Override
	public void onADOpenOverlay() {
	}

	@Override
	public void onADCloseOverlay() {
	}
}
