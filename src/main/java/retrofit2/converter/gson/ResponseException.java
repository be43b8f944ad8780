package retrofit2.converter.gson;

/**
 * The server answered with ret false: its error message, and its error code.
 */
public class ResponseException extends RuntimeException {

    private final String mCode;

    public ResponseException(String message, String code) {
        super(message);
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
