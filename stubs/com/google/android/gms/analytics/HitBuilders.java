package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics hit builders: each hit is a map of what was set and its type.
 */
public class HitBuilders {
	public static class EventBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();

		public EventBuilder setCategory(String category) {
			// Plain key names here, unlike Analytics, whose hit maps use parameter keys such as
			// &ec.
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public Map<String, String> build() {
			Map<String, String> built = new HashMap<String, String>(hit);
			built.put("type", "event");
			return built;
		}
	}

	public static class AppViewBuilder {
		public Map<String, String> build() {
			Map<String, String> built = new HashMap<String, String>();
			built.put("type", "screenview");
			return built;
		}
	}
}
