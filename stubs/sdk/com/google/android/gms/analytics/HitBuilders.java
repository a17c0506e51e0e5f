package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v4 HitBuilders (the screen view builder only): builds an empty hit.
 */
public class HitBuilders {
	public static class ScreenViewBuilder {

		public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
