package com.ixmevio.utils;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

/**
 * Plain Java helpers: md5, query strings, files named after urls, decimal formatting.
 */
public class JavaUtils {

    /**
     * Lower-case hex md5 of the UTF-8 bytes of the text.
     */
    public static String getStringMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16));
                builder.append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "k1=v1&k2=v2" in the list's order, values as given (not url-encoded).
     */
    public static String createUrlGetParams(List<? extends NameValuePair> params) {
        StringBuilder builder = new StringBuilder();
        for (NameValuePair pair : params) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(pair.getName()).append('=').append(pair.getValue() == null ? "" : pair.getValue());
        }
        return builder.toString();
    }

    public static String createUrlGetParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }

    /**
     * A file name that stands for the url: the md5 of the url.
     */
    public static String createFileNameByUrl(String url) {
        return getStringMD5(url);
    }

    public static File createFile(String pathName) throws IOException {
        return createFile(new File(pathName));
    }

    /**
     * Makes the parent folders and the file if they are missing, and returns the file.
     */
    public static File createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * The value rounded half-up to the given number of decimals, e.g. (2.345, 2) gives "2.35".
     */
    public static String getCalculateDecimal(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A money amount with two decimals, e.g. 1000 gives "1000.00".
     */
    public static String getMoneyFormate(double money) {
        return getCalculateDecimal(money, 2);
    }

    public static String getDecimalFormat(double value) {
        return getCalculateDecimal(value, 2);
    }
}
