/*
 * JSON bean holding an image, a title, a url, a list of share entries and a list of integers.
 * getShareData picks the first share entry whose comma-separated key list includes a given number,
 * or returns null when none does.
 */
package com.garvazo.utils;

import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

public class DataNode extends JSONBean {
    @JSONBeanField(name = "img")
    public String img = "";
    @JSONBeanField(name = "title")
    public String title;
    @JSONBeanField(name = "url")
    public String url;
    @JSONBeanField(name = "actText")
    public List<ShareData> datas = new ArrayList<ShareData>();
    @JSONBeanField(name = "entrance")
    public List<Integer> entrances = new ArrayList<Integer>();

    /**
     * The int is compared as its decimal text: key 3 becomes "3" and matches an entry with keys
     * "1,3,5". The first matching entry in list order wins.
     */
    public ShareData getShareData(int key) {
        final String k = "" + key;
        ShareData data = null;
        for (ShareData node : datas) {
            if (node.contains(k)) {
                data = node;
                break;
            }
        }
        return data;
    }

    public static class ShareData extends JSONBean {
        @JSONBeanField(name = "key")
        public String keys;
        @JSONBeanField(name = "content")
        public String content;
        public String[] allKey;

        // keys is a comma-separated list, split lazily on first lookup
        public boolean contains(String k) {
            if (allKey == null) {
                // split does not trim, so "1, 3" yields " 3", which never matches "3". The cached
                // array is not refreshed if keys changes later.
                allKey = keys.split(",");
            }
            boolean res = false;
            for (String key : allKey) {
                if (k.equals(key)) {
                    res = true;
                    break;
                }
            }
            return res;
        }

    }
}
