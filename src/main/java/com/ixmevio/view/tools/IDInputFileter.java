/*
 * Accepts a character only if it is a digit at index 0 through 17, or an x or X at index 17.
 */
package com.ixmevio.view.tools;

public class IDInputFileter extends AbsInputFilter {

    private static final String DIGITS = "1234567890";

    private static final int X_INDEX = 17;
    private static final String X_CHARS = "xX";
    @Override
    public boolean isAllowed(char c, int index) {
        boolean ret = false;
        if(index <= X_INDEX) {
            if (DIGITS.indexOf(c) != -1) {
                ret = true;
            } else if (index == X_INDEX) {
                ret = X_CHARS.indexOf(c) != -1;
            }
        }
        return ret;
    }

}
