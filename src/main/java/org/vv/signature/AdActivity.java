/*
 * Base activity that places a banner ad into the view with id ad_banner once a configured number
 * of hours has passed since the build's release time. onStart decides whether to load, and
 * loadBannerAd tears down any previous banner before it creates, attaches and loads a new one.
 * onDestroy releases whatever banner is left. The container and the current banner are kept in
 * fields shared by these methods and by the close callback.
 */
package org.vv.signature;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 显示广告的Activity,所有需要显示广告的Activity都需要继承此类才有效果
 */
public class AdActivity extends AppCompatActivity{

	/**
	 * Looked up on the first load and cached for later loads.
	 */
	private ViewGroup bannerContainer;
	private UnifiedBannerView bv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/** {@inheritDoc}
	 * 
	 * 发布时间起若干小时内不加载广告
	 * */
	@Override
	protected void onStart() {
		super.onStart();
		Date configDate = null;

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			configDate = sdf.parse(BuildConfig.RELEASE_TIME);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(configDate);
			// The cutoff is the release time plus DELAY_HOURS: a release at 10:00 with a delay of
			// 24 means no ad before 10:00 the following day.
			calendar.add(Calendar.HOUR, BuildConfig.DELAY_HOURS);
			Calendar now = Calendar.getInstance();
			if (now.getTime().before(calendar.getTime())) {
				return;
			}
		} catch (ParseException e) { }

		// An unparsable release time is swallowed above, so ads load as if the delay had passed.
		loadBannerAd();
	}

	/** 刷新广告视图，每半分钟刷新一次 */
	protected void loadBannerAd() {
		// 初始化

		if (bannerContainer == null) {
			bannerContainer = this.findViewById(R.id.ad_banner);

		}
		// onStart can run many times per activity, so an earlier banner is detached and destroyed
		// before a new one replaces it.
		if (null != bv) {
			if (bannerContainer != null) {
				bannerContainer.removeView(bv);
			}
			bv.destroy();
		}

		bv = new UnifiedBannerView(this, "YOUR_APP_ID", "YOUR_BANNER_POS_ID", new UnifiedBannerADListener() {
			/**
			 * 广告曝光
			 */
			@Override
			public void onADExposure() {
			}

			/**
			 * 广告点击
			 */
			@Override
			public void onADClicked() {

			}

			/**
			 * 广告关闭
			 */
			@Override
			public void onADClosed() {
				// Closing the ad takes it out of the container and releases it; the next onStart
				// builds a fresh banner.
				if (bv != null) {
					bannerContainer.removeView(bv);
					bv.destroy();
					bv = null;
				}
			}

			/**
			 * 广告离开应用
			 */
			@Override
			public void onADLeftApplication() {
			}

			/**
			 * 广告数据加载成功回调
			 */
			@Override
			public void onADReceive() {
			}

			/**
			 * 广告浮层关闭
			 */
			@Override
			public void onADCloseOverlay() {
			}

			/**
			 * 广告浮层打开
			 */
			@Override
			public void onADOpenOverlay() {

			}

			/**
			 * 广告加载失败
			 */
			@Override
			public void onNoAD(AdError error) {
			}
		});

		// A refresh interval of 30 is handed to the banner, and the view is attached to the
		// container before loadAD is called.
		bv.setRefresh(30);
		bannerContainer.addView(bv);
		bv.loadAD();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerContainer != null) {
            //在banner容器中维护了banner view的生命周期，在应用退出时调用销毁接口
            //否则会出现内存泄露
            bannerContainer.removeAllViews();
            // Only reached when a container was found; the banner is destroyed after the container
            // has dropped all its views.
            if (bv != null) {
                bv.destroy();
                bv = null;
            }
        }
    }
}
