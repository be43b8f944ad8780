package com.selvavio.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.selvavio.stores.android.SafeStringStore;
import com.selvavio.stores.android.SharedPerferenceStringStore;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Beans saved through the app's store chain (class store over the safe store over
 * SharedPreferences) read back from the preferences file, as after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringBeanClsStoreTest {

    /** Private and not static, like the queue the trade poster service keeps. */
    private class Queue extends JSONBean {
        @JSONBeanField(name = "array")
        List<String> items = new ArrayList<>();
    }

    private static StringBeanClsStore open() {
        Context c = RuntimeEnvironment.getApplication();
        StringBeanClsStore store = new StringBeanClsStore(new SafeStringStore(new SharedPerferenceStringStore(c, "beans.sh")));
        store.init();
        return store;
    }

    @Test
    public void beansAreSavedReadBackAndRemoved() {
        StringBeanClsStore store = open();
        Queue queue = new Queue();
        queue.items.add("order-1");
        store.storeStringBean(queue);
        // clearAll drops what the store holds in memory, not what it saved
        store.clearAll();

        assertEquals("order-1", open().getStringBean(Queue.class).items.get(0));

        store.storeClsData(Queue.class, "{\"array\":[\"order-2\"]}");
        assertEquals("order-2", store.getStringBean(Queue.class).items.get(0));

        store.removeStringBean(Queue.class);
        assertNull(open().getStringBean(Queue.class));
    }
}
