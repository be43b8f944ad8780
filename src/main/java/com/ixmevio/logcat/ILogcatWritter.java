/*
 * Logging contract with a tips level and an error level; each write takes a tag and any number of
 * message strings.
 */
package com.ixmevio.logcat;

import com.ixmevio.objects.IObject;

public interface ILogcatWritter extends IObject{
    int LEVEL_TIPS = 0x01;
    int LEVEL_ERROR = 0x02;

    void write(int level, String tag, String... msg);
    void writeTips(String tag, String... msg);
    void writeError(String tag, String... msg);
}
