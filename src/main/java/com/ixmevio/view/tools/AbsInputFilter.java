package com.ixmevio.view.tools;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only the typed characters that isAllowed accepts at the place they would take in the
 * text; index counts from 0 at the start of the field.
 */
public abstract class AbsInputFilter implements InputFilter {

    public abstract boolean isAllowed(char c, int index);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isAllowed(c, dstart + kept.length())) {
                kept.append(c);
            } else {
                changed = true;
            }
        }
        // null keeps the source as typed
        return changed ? kept : null;
    }
}
