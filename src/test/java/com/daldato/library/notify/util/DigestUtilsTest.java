/*
 * Pins down the notify library's digest helpers and its list joiner. hashString is SHA-1 over the
 * UTF-16LE bytes of the string, written as hex behind a type character and cached per string. The
 * MD5 helpers read a file, or an installed package's source file, and return null when there is
 * nothing to read.
 */
package com.daldato.library.notify.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.*;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notify library's digests and joiner. */
@RunWith(RobolectricTestRunner.class)
public class DigestUtilsTest {

    @Test
    public void hashStringIsTypedSha1OfUtf16AndCached() throws Exception {
        // Uses one ASCII string and one with é and €, so that the UTF-16LE encoding is covered.
        // assertSame shows that a repeat call returns the cached instance.
        for (String s : new String[]{"abc", "caf\u00e9 \u20ac"}) {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_16LE));
            String hash = DigestUtils.hashString(s);
            assertEquals(DigestUtils.toHexString('a', sha1), hash);
            assertSame(hash, DigestUtils.hashString(s));
        }
        assertNull(DigestUtils.hashString(null));
        // toHexString writes the type character first and then two hex digits per byte, keeping
        // leading zeros. For example, 0x0f and 0xa0 give "a" + "0f" + "a0".
        assertEquals("a0fa0", DigestUtils.toHexString('a', new byte[]{0x0f, (byte) 0xa0}));
        // Dropping the type character leaves the plain hex SHA-1 of "abc".
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
                DigestUtils.toHexString('a', DigestUtils.sha1Bytes("abc".getBytes())).substring(1));
    }

    @Test
    public void fileAndPackageMd5() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), "abc".getBytes());
        // The temp file holds the three bytes "abc", so its MD5 must equal this digest. A missing
        // path yields null.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.getFileMd5(apk.getPath()));
        assertNull(DigestUtils.getFileMd5(apk.getPath() + ".missing"));
        byte[] pathSha1 = MessageDigest.getInstance("SHA-1").digest(apk.getPath().getBytes(StandardCharsets.UTF_16LE));
        assertEquals(DigestUtils.toHexString('a', pathSha1), DigestUtils.hashString(apk.getPath()));

        Application app = RuntimeEnvironment.getApplication();
        // The fake package's sourceDir points at the same file, so getPackageMd5 hashes it.
        // Unknown or empty package names yield null.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(other);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.getPackageMd5(app, "com.example.other"));
        assertNull(DigestUtils.getPackageMd5(app, "com.example.unknown"));
        assertNull(DigestUtils.getPackageMd5(app, ""));
    }

    @Test
    public void joinWithComma() {
        assertEquals("a, b, c", CollectionJoiner.joinWithComma(Arrays.asList("a", "b", "c")));
        // Null and empty lists return these fixed messages instead of an empty string.
        assertEquals("list is null", CollectionJoiner.joinWithComma(null));
        assertEquals("list is empty", CollectionJoiner.joinWithComma(Collections.emptyList()));
    }
}
