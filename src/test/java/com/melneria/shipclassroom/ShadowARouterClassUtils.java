/*
 * Serves ARouter's class lookup under Robolectric by listing the classes directly in a package on
 * the test class path, from both directory and jar roots. getFileNameByPackageName turns the
 * package into a resource path and asks the class loader for every root that holds it. It gathers
 * the class names into one sorted set, and toFile turns directory URLs into files. Subpackages are
 * never included.
 */
package com.melneria.shipclassroom;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * On a device ARouter's LogisticsCenter.init() finds the generated
 * com.alibaba.android.arouter.routes.* classes by scanning the APK's dex files
 * (ClassUtils.getFileNameByPackageName). Under Robolectric there is no dex, so list the
 * classes of that package found on the test class path (directories and jars) instead.
 */
@Implements(ClassUtils.class)
public class ShadowARouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws IOException {
        String path = packageName.replace('.', '/');
        // A TreeSet drops duplicates when the same class sits in several roots and keeps a stable
        // sorted order.
        Set<String> classNames = new TreeSet<>();
        Enumeration<URL> roots = ShadowARouterClassUtils.class.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = toFile(url).listFiles();
                // listFiles returns null when the URL is not a readable directory; such a root is
                // skipped.
                if (files == null) continue;
                for (File f : files) {
                    String name = f.getName();
                    if (f.isFile() && name.endsWith(".class")) {
                        // Six characters strip the .class suffix: Foo.class becomes packageName +
                        // ".Foo".
                        classNames.add(packageName + "." + name.substring(0, name.length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarURLConnection conn = (JarURLConnection) url.openConnection();
                // With caching off the JarFile is not shared, so the try block can close it
                // without closing a cached copy another user holds.
                conn.setUseCaches(false);
                try (JarFile jar = conn.getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        // Keeps only entries directly in the package: for path a/b, a/b/C.class
                        // passes and a/b/x/C.class fails because a slash follows a/b/.
                        if (name.startsWith(path + "/") && name.endsWith(".class")
                                && name.indexOf('/', path.length() + 1) < 0) {
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return classNames;
    }

    private static File toFile(URL url) {
        try {
            return new File(url.toURI());
        } catch (URISyntaxException e) {
            // A URL that is not valid as a URI falls back to its raw path.
            return new File(url.getPath());
        }
    }
}
