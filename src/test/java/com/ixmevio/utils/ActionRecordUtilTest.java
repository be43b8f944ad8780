/*
 * Checks ActionRecordUtil's record log. After init with a file path and a password, each
 * writeRecord call adds a record that getAllRecord reads back as text of the form "simple class
 * name: text". The test polls because a written record may not be readable yet when writeRecord
 * returns, then calls recycle to release the util. Finally it reads the raw file bytes to show
 * that the plain text never reaches the disk.
 */
package com.ixmevio.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Records are appended to the file each encrypted on its own, and the whole file reads back as
 * the plain records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionRecordUtilTest {

    @Test
    public void encryptedRecordsReadBackTogether() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "action.log");
        ActionRecordUtil records = ActionRecordUtil.getInstance();
        records.init(file.getPath(), "pw");
        records.writeRecord(String.class, "open fund 000001");
        records.writeRecord(String.class, "buy 100");

        String all = "";
        long end = System.currentTimeMillis() + 5000;
        // Re-reads the whole log every 20 ms until both records appear or five seconds pass.
        // Without this wait the asserts could run before the records are readable.
        while (!(all.contains("buy 100") && all.contains("000001")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            all = records.getAllRecord();
        }
        records.recycle();
        assertTrue(all.contains("String: open fund 000001"));
        assertTrue(all.contains("String: buy 100"));
        // The raw UTF-8 bytes must not contain the plain word, so the file really holds the text
        // encrypted and not only decrypted when read.
        assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("buy"));
    }
}
