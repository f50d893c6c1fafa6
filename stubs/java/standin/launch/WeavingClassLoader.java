// Stand-in for the game launcher's class loader: defines each class of the game and the mod
// itself, after Mixin's transformer has woven the mixins into it.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WeavingClassLoader extends ClassLoader {
    static final WeavingClassLoader INSTANCE = new WeavingClassLoader();

    private static final String ROOT = WeavingClassLoader.class.getProtectionDomain().getCodeSource().getLocation().toString();

    private WeavingClassLoader() {
        super(WeavingClassLoader.class.getClassLoader());
    }

    private URL classFile(String name) {
        return getResource(name.replace('.', '/') + ".class");
    }

    /** The bytes of any class that this loader can see (its name with dots or slashes), else null. */
    byte[] bytesOf(String name) throws IOException {
        URL url = classFile(name);
        return url == null ? null : read(url);
    }

    private static byte[] read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                // The classes of the game and the mod (the folder this loader comes from) are
                // woven and defined here; all others come from the parent.
                URL url = name.startsWith("standin.launch.") ? null : classFile(name);
                if (url == null || !url.toString().startsWith(ROOT)) return super.loadClass(name, resolve);
                byte[] bytes;
                try {
                    bytes = StandInMixinService.transformer.transformClassBytes(name, name, read(url));
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }
}
