/*
 * Models a region tree read from JSON through JSONBean's parserString. Each node holds its
 * children as raw JSON text and turns them into beans only when getChildAddress is first called.
 * AddressRootJsonBean feeds the whole raw resource to that same parser. clear and recycle drop
 * both the parsed child lists and the leftover raw text down the tree.
 */
package com.melronix.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;

import garvazo.glibrary.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 地区json模型
 * 二级地址的JSON数据由AddressRootJsonBean存在。其余子类型地址模型传递JSON格式为：
 * {
 *  @JSONBeanField(name = "id")
 *  private Integer id;
 *  @JSONBeanField(name = "fatherId")
 *  private Integer fatherId;
 *  @JSONBeanField(name = "name")
 *  private String name;
 *  @JSONBeanField(name = "children")
 *  private String jChildrens;
 * }
 */
public class AddressJsonBean extends JSONBean {

    @JSONBeanField(name = "id")
    private Integer id;
    @JSONBeanField(name = "fatherId")
    private Integer fatherId;
    @JSONBeanField(name = "name")
    private String name;
    @JSONBeanField(name = "children")
    private String jChildrens;

    /**
     * Children parsed so far; stays empty until getChildAddress runs.
     */
    private List<AddressJsonBean> mChildAddrs = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public Integer getFatherId() {
        return fatherId;
    }

    public String getName() {
        return name;
    }

    /**
     * 获取子地址列表
     * @return
     */
    public List<AddressJsonBean> getChildAddress() {
        // Parsing runs only while the list is empty and raw text remains, so later calls return
        // the cached list without reading the JSON again.
        if (mChildAddrs.size() == 0 && !TextUtils.isEmpty(jChildrens)) {
            // 同时，不应该存在jChildrens不为空而mChildAddrs有数据
            try {
                JSONArray array = new JSONArray(jChildrens);
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    // 递归创建新的地址对象
                    AddressJsonBean bean = new AddressJsonBean();
                    // Each element fills a fresh bean; elements for which parserString returns
                    // false are left out of the list.
                    if (bean.parserString(array.getString(i))) {
                        mChildAddrs.add(bean);
                    }
                }
                // 释放一级元数据
                jChildrens = "";

            } catch (JSONException e) {
                // If the text is not a valid JSON array, the error is logged, the raw text is kept
                // and the list stays empty, so the next call tries again.
                e.printStackTrace();
            }

        }
        return mChildAddrs;
    }

    /**
     * 清除JSONBean对象相关引用
     */
    protected void clear() {
        jChildrens = "";
        // Children are cleared recursively before this list is emptied, releasing the whole parsed
        // subtree.
        for (AddressJsonBean bean : mChildAddrs) {
            bean.clear();
        }
        mChildAddrs.clear();
    }

    private static void appendData(StringBuilder builder, String key, Object value) {
        builder.append(" ");
        builder.append(key);
        builder.append(":");
        builder.append(String.valueOf(value));
        builder.append(" ");
    }

    @Override
    public String toString() {
        // With id 1, fatherId 0, name A and children already parsed, the result is "[ id:1 ,
        // fatherId:0 , name:A , jChildrens: ]"; null fields print as "null".
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        appendData(builder, "id", id);
        builder.append(",");
        appendData(builder, "fatherId", fatherId);
        builder.append(",");
        appendData(builder, "name", name);
        builder.append(",");
        appendData(builder, "jChildrens", jChildrens);
        builder.append("]");
        return builder.toString();
    }

    /**
     * 根地址对象，该对象递归解析JSON
     */
    public static class AddressRootJsonBean extends AddressJsonBean {

        private static final int resId = R.raw.area;

        /**
         * 直接将所有数据记载进内存, 根据JSON结构持有一个引用树
         * @param context
         */
        public void setAdressData(Context context) {
            InputStream is = null;
            BufferedReader br = null;
            StringBuilder sb = new StringBuilder();
            try {
                is = context.getResources().openRawResource(resId);
                br = new BufferedReader(new InputStreamReader(is));

                // Lines are joined without line breaks; JSON treats those only as whitespace
                // between tokens.
                for (String data = br.readLine(); data != null; data = br.readLine()) {
                    sb.append(data);
                }

            } catch (Exception e) {
                // Any read failure discards what was read, so parserString gets an empty string
                // instead of a partial document.
                sb = new StringBuilder();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (br != null) {
                        br.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 开始进行解析，根元素对应的地址可以直接使用父类递归无限解析
            parserString(sb.toString());
        }

        public void recycle() {
            clear();
        }

    }
}
