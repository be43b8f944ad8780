/*
 * Contract for storing values by key: strings, ints, IStringBean objects, and float values passed
 * as int.
 */
package com.melronix.utils;

import com.selvavio.stringbean.IStringBean;

public interface IStore {
    void storeString(String key, String val);
    void storeInt(String key, int val);
    void storeFloat(String key, int val);

    void storeIString(String key, IStringBean bean);
}
