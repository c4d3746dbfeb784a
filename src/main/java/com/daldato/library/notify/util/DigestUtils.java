/*
 * Computes hex digests with a per-thread MessageDigest and keeps the results in a shared cache.
 * hashString takes the SHA-1 of a string's UTF-16LE bytes and hex-encodes it behind a
 * one-character type prefix. getFileMd5 streams a readable regular file through MD5, and
 * getPackageMd5 applies that to an installed package's APK. Each cache read and write holds the
 * cache's lock, but hashing runs outside that lock, so two threads that miss on the same key both
 * compute it and the later put stores an equal value. sha1Bytes uses neither the cache nor the
 * thread-local digests.
 */
package com.daldato.library.notify.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.daldato.library.dxbase.HexEncoder;
import com.daldato.library.notify.cache.MemoryCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing helpers that share one 100-entry cache. The cache is keyed by the input string for SHA-1
 * and by the File for MD5, so a string that equals a path never gets that file's MD5.
 */
public class DigestUtils {

    private static final MemoryCache cache = new MemoryCache(100);

    /**
     * One instance per thread lets each thread reuse its digest without sharing its internal
     * state, and each reuse resets it first.
     */
    private static final ThreadLocal<MessageDigest> sha1Digests = new ThreadLocal<>();
    private static final ThreadLocal<MessageDigest> md5Digests = new ThreadLocal<>();

    public static String hashString(String s) {
        if (s == null) {
            return null;
        }
        String hash;

        synchronized (cache) {
            hash = (String) cache.get(s);
        }
        if (hash != null) {
            return hash;
        }
        MessageDigest digest = sha1Digests.get();
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("SHA1");
            } catch (NoSuchAlgorithmException e) {
            }
            // On NoSuchAlgorithmException null is stored, so this call returns null and the next
            // call on this thread tries getInstance again.
            sha1Digests.set(digest);
        } else {
            digest.reset();
        }
        if (digest == null) {
            return null;
        }

        byte[] utf16Bytes = toUtf16Bytes(s);
        // SHA-1 gives 20 bytes, so the result is 'a' plus 40 hex characters, 41 in all.
        hash = toHexString('a', digest.digest(utf16Bytes));
        if (hash != null) {
            synchronized (cache) {
                cache.put(s, hash);
            }
        }

        return hash;
    }

    private static byte[] toUtf16Bytes(String s) {
        char[] chars = s.toCharArray();
        byte[] bytes = new byte[chars.length * 2];
        for (int i = 0; i < chars.length; i++) {
            // Two bytes per char, little-endian: the low byte, then the char's high byte.
            byte low = (byte) chars[i];
            // For example, 'A' (0x0041) becomes 0x41, 0x00, and U+20AC becomes 0xAC, 0x20.
            byte high = (byte) (chars[i] >> 8);

            bytes[i + i] = low;
            bytes[i + i + 1] = high;
        }
        return bytes;
    }

    private static final char[] hexChars = "0123456789abcdef".toCharArray();

    public static String toHexString(char type, byte[] data) {
        int byteLength = data.length;
        // An extra character at the beginning indicates the type of the
        // digest that follows. 'a' is for SHA-1.
        char[] chars = new char[byteLength * 2 + 1];
        chars[0] = type;
        for (int i = 0; i < byteLength; i++) {
            // Masking turns a negative byte into 0..255, so -1 becomes 255 and encodes as "ff";
            // without it, b >>> 4 would index past the table.
            int b = data[i] & 255;
            // Byte i fills characters 2i+1 and 2i+2, so {0x0F, 0xA0} with type 'a' gives "a0fa0".
            int index = (i << 1) + 1;
            chars[index] = hexChars[b >>> 4];
            chars[index + 1] = hexChars[b & 15];
        }
        return new String(chars);
    }

    public static String getPackageMd5(Context context, String packageName) {
        String md5 = null;

        if (!TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = context.getPackageManager();

            PackageInfo packageInfo;

            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return md5;
            }

            // sourceDir is the path of the package's base APK, so this hashes the installed file.
            md5 = getFileMd5(packageInfo.applicationInfo.sourceDir);
        }

        return md5;
    }

    public static String getFileMd5(String filePath) {
        String md5 = null;
        File file = new File(filePath);

        // A missing, unreadable or non-regular file returns null without touching the cache.
        if (file.exists() && file.canRead() && file.isFile()) {
            synchronized (cache) {
                md5 = (String) cache.get(file);
            }

            if (md5 != null) {
                return md5;
            }

            MessageDigest digest = md5Digests.get();
            if (digest == null) {
                try {
                    digest = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {

                }
                md5Digests.set(digest);
            } else {
                digest.reset();
            }
            if (digest == null) {
                return md5;
            }

            InputStream is = null;
            try {
                is = new FileInputStream(file);
                byte[] buf = new byte[4096];
                int numRead = 0;
                // read returns -1 at the end of the stream, and that ends the loop.
                do {
                    numRead = is.read(buf);
                    if (numRead > 0) {
                        digest.update(buf, 0, numRead);
                    }
                } while (numRead > 0);

                md5 = HexEncoder.encode(digest.digest());
                if (md5 != null) {
                    synchronized (cache) {
                        cache.put(file, md5);
                    }
                }
            } catch (IOException e) {
                // On a read error md5 stays null and nothing is cached, and the finally block
                // still closes the stream.
                e.printStackTrace();

            } finally {
                StreamUtils.closeQuietly(is);
            }
        }

        return md5;
    }

    public static byte[] sha1Bytes(byte[] data) {
        byte[] result = null;
        try {
            // A fresh instance per call avoids the thread-local and the cache, and null comes back
            // if SHA1 is unavailable.
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.reset();
            digest.update(data);
            result = digest.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

}
