package com.evnotor.ubk.sdk.util;

/**
 * Codes of the ad server's answers as the SDK acts on them.
 */
public class ResponseCode {

	public static final int OK = 0;
	/** The report was taken before; the answer still carries its token. */
	public static final int REPORTED = 102;
	/** The server does not know the device: it must register again. */
	public static final int UNREGISTERED = 103;
	/** The request's sign did not match. */
	public static final int BAD_SIGN = 104;
	/** The answer could not be read, or a code the SDK does not know. */
	public static final int UNKNOWN = 99;

	public static int parseCode(int code) {
		switch (code) {
			case OK:
			case REPORTED:
			case UNREGISTERED:
			case BAD_SIGN:
				return code;
			default:
				return UNKNOWN;
		}
	}
}
