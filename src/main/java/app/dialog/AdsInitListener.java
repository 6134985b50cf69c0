package app.dialog;

import com.facebook.ads.AudienceNetworkAds;

/**
 * The init result is ignored, so initialization outcome changes nothing here.
 */
public class AdsInitListener implements AudienceNetworkAds.InitListener {

	@Override
	public void onInitialized(AudienceNetworkAds.InitResult initResult) {
		// No action needed after initialization.
	}

}
