package com.evnotor.ubk.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of stored data and server answers, and signs of requests.
 * <p>
 * encrypt: AES/CBC/PKCS5Padding with the MD5 of the key bytes as AES key, a random 16-byte IV put
 * before the cipher text, the whole in Base64 (no line breaks). sign: HMAC-SHA1, in lower-case hex,
 * of "METHOD&path&k1=v1&k2=v2..." with the parameters sorted by name, "sign" left out.
 */
public class CryptoUtil {

	public static String encrypt(String text, byte[] key) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(iv));
			byte[] data = cipher.doFinal(text.getBytes("UTF-8"));
			byte[] all = new byte[iv.length + data.length];
			System.arraycopy(iv, 0, all, 0, iv.length);
			System.arraycopy(data, 0, all, iv.length, data.length);
			return Base64.encodeToString(all, Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.e("CryptoUtil", "encrypt failed: " + e);
			return null;
		}
	}

	/** Returns null where the text is not something encrypt made with this key. */
	public static String decrypt(String text, byte[] key) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			byte[] all = Base64.decode(text.trim(), Base64.NO_WRAP);
			if (all.length <= 16) {
				return null;
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(all, 0, 16));
			return new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
		} catch (Exception e) {
			Logger.w("CryptoUtil", "decrypt failed: " + e);
			return null;
		}
	}

	public static String sign(String method, String path, Map params, String key) throws Exception {
		List<String> names = new ArrayList<String>();
		for (Object name : params.keySet()) {
			if (!"sign".equals(name)) {
				names.add(String.valueOf(name));
			}
		}
		Collections.sort(names);
		StringBuilder sb = new StringBuilder(method).append('&').append(path);
		for (String name : names) {
			sb.append('&').append(name).append('=').append(params.get(name));
		}
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		return hex(mac.doFinal(sb.toString().getBytes("UTF-8")));
	}

	public static String md5Hex(String text) {
		return hex(md5(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
