// Stand-in for the daldato base library's hex encoder: lower-case hex text of the bytes.
package com.daldato.library.dxbase;

public final class HexEncoder {

    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
