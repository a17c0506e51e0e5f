package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v4 HitBuilders (the screen view builder only).
 */
public class HitBuilders {
	public static class ScreenViewBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();

		public ScreenViewBuilder() {
			hit.put("&t", "screenview");
		}

		/** The campaign url is kept as given (not split into its utm_* fields). */
		public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
			hit.put("campaignUrl", url);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}
}
