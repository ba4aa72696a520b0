/*
 * Checks the validation that the ServerQueryDetails constructor does. It rejects the cache ids "0"
 * and "" and lets a null id through. A List parameter that is not Serializable is replaced by an
 * ArrayList copy, while any other non-serializable parameter makes the constructor throw.
 */
package catalog.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ServerQueryDetailsTest {

	/**
	 * Every constructor argument is fixed except the parameter list and the cache id, so each test
	 * varies only those two.
	 */
	private static ServerQueryDetails build(List<?> params, String cacheId) {
		return new ServerQueryDetails(10, 67, params, "unknown", 1, "cli", 0, null, cacheId, null);
	}

	@Test
	public void cacheIdMustBeNullOrHaveValue() {
		assertThrows(IllegalArgumentException.class, () -> build(new ArrayList<Object>(), "0"));
		assertThrows(IllegalArgumentException.class, () -> build(new ArrayList<Object>(), ""));
		assertNull(build(new ArrayList<Object>(), null).getCacheId());
	}

	@Test
	public void nonSerializableListIsCopiedAndNullsKeepTheirPlaces() {
		// AbstractList does not implement Serializable and this anonymous subclass adds nothing to
		// it, so the constructor has to copy it.
		List<String> notSerializable = new AbstractList<String>() {
			public String get(int index) {
				return index == 0 ? "a" : "b";
			}

			public int size() {
				return 2;
			}
		};

		ArrayList params = build(Arrays.asList(null, notSerializable, "s", null), null)
				.getServerQueryDetailsParamList();

		assertEquals(4, params.size());
		assertNull(params.get(0));
		// The copy's class is ArrayList itself, not the anonymous type, and it compares equal to a
		// list holding "a" then "b".
		assertEquals(ArrayList.class, params.get(1).getClass());
		assertEquals(Arrays.asList("a", "b"), params.get(1));
		assertEquals("s", params.get(2));
		assertNull(params.get(3));
	}

	@Test
	public void otherNonSerializableParamIsRejected() {
		assertThrows(IllegalArgumentException.class, () -> build(Arrays.asList("s", new Object()), null));
	}
}
