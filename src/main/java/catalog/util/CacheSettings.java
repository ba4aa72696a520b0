/*
 * Holds cache tuning for one command: a policy, a refresh value, two lookup timeouts and a TTL.
 * The nested CachePolicy enum defines presets, and each preset can turn itself into a
 * CacheSettings with command id 0. The days, hours and mins helpers convert to seconds, so days(1)
 * is 86400.
 */
package catalog.util;

import java.io.Serializable;

public class CacheSettings implements Serializable {
	private final int commandId;
	private final CachePolicy cachePolicy;
	
	private final int cacheRefresh;
	private final int cache_validate_lookup_timeout;
	private final int cache_first_lookup_timeout;
	private final int cacheTTL;

	private transient String toString;
	
	public CacheSettings(int command_id, CachePolicy cache_policy, int cache_refresh, int cache_validate_lookup_timeout, int cache_first_lookup_timeout, int cache_ttl) {
		this.commandId = command_id;
		this.cachePolicy = cache_policy;
		this.cacheRefresh = cache_refresh;
		this.cache_validate_lookup_timeout = cache_validate_lookup_timeout;
		this.cache_first_lookup_timeout = cache_first_lookup_timeout;
		this.cacheTTL = cache_ttl;
	}

	public int getCommandId() {
		return commandId;
	}

	public CachePolicy getCachePolicy() {
		return cachePolicy;
	}

	public int getCacheRefresh() {
		return cacheRefresh;
	}

	public int getCache_validate_lookup_timeout() {
		return cache_validate_lookup_timeout;
	}

	public int getCache_first_lookup_timeout() {
		return cache_first_lookup_timeout;
	}

	public int getCacheTTL() {
		return cacheTTL;
	}
	
	/**
	 * A TTL of 0 means no caching. This holds for DEFAULT, and for VOLATILE and UPDATE once they
	 * are converted with asCacheSettings.
	 */
	public boolean dontCache() {
		return cacheTTL == 0;
	}
	
	/**
	 * Command id 0 with a null policy, so callers must handle getCachePolicy() returning null.
	 */
	public static final CacheSettings DEFAULT = new CacheSettings(0, null, 0, 0,
			10, 0); 
	public static final CacheSettings BOOTSTRAP = new CacheSettings(5000, CachePolicy.CARE_A_BIT, 1, 1,
			10, 3600);
	
	public static enum CachePolicy {
		CONSTANT(days(7), 10, 5, days(365)),
		DONT_CARE(hours(1), 10, 5, days(1)),
		CARE_A_BIT(mins(30), 10, 5, hours(12)),
		GENERAL_SEARCH(hours(1), 5, 2, days(1)),
		EXPLICIT_SEARCH(mins(5), 15, 10, hours(1)),
		SLOW_SEARCH(mins(30), 60, 30, hours(1)),
		ONLY_ON_TIMEOUT(0,5, 5,mins(10)),
		VOLATILE(0,15, 15,0), 
		UPDATE(0,120, 120,0);
		
		private final int refresh;
		private final int timeout;
		private final int timeoutRefresh;
		private final int ttl;

		
		private static final int days(int days) {
			return days * hours(24);
		}
		private static final int hours(int hours) {
			return hours * mins(60);
		}
		private static final int mins(int mins) {
			return mins * 60;
		}
		
		private CacheSettings asCacheSettings;
		
		/**
		 * The arguments are ordered refresh, timeout, timeoutRefresh, ttl, which is not the
		 * CacheSettings constructor order.
		 */
		private CachePolicy(int refresh, int timeout, int timeoutRefresh, int ttl) {
			this.refresh = refresh;
			this.timeout = timeout;
			this.timeoutRefresh = timeoutRefresh;
			this.ttl = ttl;
		}

		/**
		 * Lazily builds the CacheSettings equivalent of this policy.
		 */
		public CacheSettings asCacheSettings() {
			// The settings are built on the first call and the same instance is reused afterwards.
			// timeoutRefresh becomes the validate timeout and timeout becomes the first-lookup
			// timeout. For example, CONSTANT gives refresh 604800, validate 5, first 10 and TTL
			// 31536000.
			if (asCacheSettings == null) {
				asCacheSettings = new CacheSettings(0, this,
					refresh, timeoutRefresh, timeout, ttl);
			}
			
			return asCacheSettings;
		}
	}
}
