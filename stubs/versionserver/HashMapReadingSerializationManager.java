package versionserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import org.jboss.remoting.serialization.SerializationStreamFactory;
import org.jboss.remoting.serialization.impl.jboss.JBossSerializationManager;
import org.jboss.serial.classmetamodel.ClassMetamodelFactory;
import org.jboss.serial.classmetamodel.ClassResolver;
import org.jboss.serial.io.JBossObjectInputStream;
import org.jboss.serial.util.HashStringUtil;

/**
 * Part of the stand-in version server: the "jboss" serialization manager it registers, whose input
 * reads each java.util.HashMap as a {@link HashMapReader}. The class metadata of that name is kept
 * under a class loader of the stand-in's own, so that it is not mixed with the real HashMap's.
 */
public class HashMapReadingSerializationManager extends JBossSerializationManager {

	private static final String HASH_MAP = "java.util.HashMap";

	private static final ClassLoader LOADER = new ClassLoader(HashMapReader.class.getClassLoader()) {
	};

	/** Registers this manager for "jboss" serialization, in this JVM. */
	public static void register() throws Exception {
		ClassResolver resolver = name -> HashMapReader.class;
		ClassMetamodelFactory.getClassMetaData(HASH_MAP, resolver, LOADER, false).getSlots()[0]
				.setShaHash(HashStringUtil.hashName(HASH_MAP));
		SerializationStreamFactory.setManagerClassName(SerializationStreamFactory.JBOSS,
				HashMapReadingSerializationManager.class.getName());
	}

	public ObjectInputStream createInput(InputStream input, ClassLoader loader) throws IOException {
		return new JBossObjectInputStream(input, LOADER) {
			public void setClassLoader(ClassLoader ignored) {
				super.setClassLoader(LOADER);
			}

			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				return HASH_MAP.equals(desc.getName()) ? HashMapReader.class : super.resolveClass(desc);
			}
		};
	}
}
