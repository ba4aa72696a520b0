/*
 * Checks that a CachePolicy turns into a CacheSettings with each policy value in the matching
 * getter, and which settings report dontCache.
 */
package catalog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import catalog.util.CacheSettings.CachePolicy;

import org.junit.Test;

public class CacheSettingsTest {

	@Test
	public void policyValuesLandInTheirSettings() {
		// EXPLICIT_SEARCH: refresh mins(5), timeout 15, timeoutRefresh 10, ttl hours(1)
		CacheSettings settings = CachePolicy.EXPLICIT_SEARCH.asCacheSettings();

		// The 5-minute refresh reads back as 300 and the 1-hour ttl as 3600, so these getters are
		// in seconds. The timeout of 15 lands in the first-lookup getter and the timeoutRefresh of
		// 10 in the validate-lookup getter.
		assertEquals(300, settings.getCacheRefresh());
		assertEquals(10, settings.getCache_validate_lookup_timeout());
		assertEquals(15, settings.getCache_first_lookup_timeout());
		assertEquals(3600, settings.getCacheTTL());
		assertSame(CachePolicy.EXPLICIT_SEARCH, settings.getCachePolicy());
	}

	@Test
	public void onlyAZeroTtlIsNotCached() {
		assertTrue(CachePolicy.VOLATILE.asCacheSettings().dontCache());
		assertTrue(CacheSettings.DEFAULT.dontCache());
		assertFalse(CacheSettings.BOOTSTRAP.dontCache());
		assertFalse(CachePolicy.CONSTANT.asCacheSettings().dontCache());
	}
}
