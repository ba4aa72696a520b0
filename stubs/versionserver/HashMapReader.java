package versionserver;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in version server: reads a java.util.HashMap as the client's JBoss
 * serialization writes it (its fields, the bucket count, the size, then the key/value pairs),
 * which JBoss Serialization cannot read into a Java 17 HashMap.
 */
public class HashMapReader extends AbstractMap<Object, Object> implements Serializable {

	private static final long serialVersionUID = 362498820763181265L;

	int threshold;
	float loadFactor;

	private transient Map<Object, Object> entries;

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		in.readInt(); // bucket count
		int size = in.readInt();
		entries = new LinkedHashMap<Object, Object>();
		for (int i = 0; i < size; i++) {
			entries.put(in.readObject(), in.readObject());
		}
	}

	public Object put(Object key, Object value) {
		return entries.put(key, value);
	}

	public Set<Map.Entry<Object, Object>> entrySet() {
		return entries.entrySet();
	}
}
