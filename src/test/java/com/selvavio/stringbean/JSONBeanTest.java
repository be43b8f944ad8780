/*
 * Packs JSONBean subclasses to JSON and parses them back, including inherited private fields,
 * nested and generic lists, nested beans, an inner bean, and a plain IStringBean that packs to
 * "k=v". A second test feeds the loose forms servers send and checks which values are taken, which
 * keep their defaults, and which inputs make parserString return false.
 */
package com.selvavio.stringbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * String beans to JSON and back, and the parsing rules the request beans rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSONBeanTest {

    /** A string bean that is not JSON: packs to "k=v" text. */
    public static class Pair implements IStringBean {
        /**
         * Both parts start empty, so a Pair that has not been parsed packs to "=".
         */
        String k = "", v = "";

        @Override
        public String packString() {
            return k + "=" + v;
        }

        @Override
        public Object packToObject() {
            return null;
        }

        @Override
        public boolean parserString(String s) {
            // The input must contain '='; otherwise indexOf returns -1 and substring throws.
            k = s.substring(0, s.indexOf('='));
            v = s.substring(s.indexOf('=') + 1);
            return true;
        }
    }

    public static class Base extends JSONBean {
        /**
         * Private in the superclass, yet the round trip brings it back, so parsing also reaches
         * fields declared in superclasses.
         */
        @JSONBeanField(name = "uid")
        private String uid = "";
    }

    public static class Fund extends Base {
        @JSONBeanField(name = "code")
        String code;
        @JSONBeanField(name = "amount")
        Double amount = 0d;
        @JSONBeanField(name = "count")
        int count;
        @JSONBeanField(name = "open")
        Boolean open = false;
        @JSONBeanField(name = "tags")
        List<String> tags = new ArrayList<>();
        /**
         * A list of lists checks that generic element types are followed more than one level deep.
         */
        @JSONBeanField(name = "rows")
        ArrayList<ArrayList<String>> rows;
        @JSONBeanField(name = "manager")
        Manager manager;
        @JSONBeanField(name = "history")
        List<Manager> history;
        @JSONBeanField(name = "pair")
        Pair pair;
        @JSONBeanField(name = "detail")
        Detail detail;

        /** Not static: made with this bean as its outer instance. */
        class Detail extends JSONBean {
            @JSONBeanField(name = "text")
            String text;
        }
    }

    public static class Manager extends JSONBean {
        @JSONBeanField(name = "name")
        String name;
    }

    @Test
    public void beanPacksToJsonAndParsesBack() {
        Fund fund = new Fund();
        ((Base) fund).uid = "u1";
        fund.code = "000001";
        fund.amount = 12.5;
        fund.count = 3;
        fund.open = true;
        fund.tags.addAll(Arrays.asList("货币", "稳健"));
        fund.rows = new ArrayList<>(Arrays.asList(new ArrayList<>(Arrays.asList("a", "b"))));
        fund.manager = new Manager();
        fund.manager.name = "Li";
        fund.history = Arrays.asList(fund.manager);
        fund.pair = new Pair();
        fund.pair.k = "x";
        fund.pair.v = "1";
        // An inner class needs its outer instance, so the bean is created through fund.new
        // Detail().
        fund.detail = fund.new Detail();
        fund.detail.text = "d";

        Fund back = new Fund();
        // The whole bean goes through packString and back through parserString; every field below
        // must survive.
        assertTrue(back.parserString(fund.packString()));

        assertEquals("u1", ((Base) back).uid);
        assertEquals("000001", back.code);
        // A delta of 0 requires 12.5 to come back exactly.
        assertEquals(12.5, back.amount, 0);
        assertEquals(3, back.count);
        assertTrue(back.open);
        assertEquals(Arrays.asList("货币", "稳健"), back.tags);
        assertEquals(Arrays.asList(Arrays.asList("a", "b")), back.rows);
        assertEquals("Li", back.manager.name);
        assertEquals("Li", back.history.get(0).name);
        assertEquals("1", back.pair.v);
        assertEquals("d", back.detail.text);
    }

    @Test
    public void valuesAreTakenInTheFormsServersSendThem() {
        Fund fund = new Fund();
        // numbers and booleans as strings, a list as a string holding an array, an object into a
        // String field, null and missing keys leaving the defaults
        assertTrue(fund.parserString("{\"amount\":\"1,5\",\"count\":\"7\",\"open\":\"1\","
                + "\"tags\":\"[\\\"a\\\",2]\",\"code\":{\"x\":1},\"uid\":null,\"pair\":\"k=v\"}"));
        // The comma form is not parsed as a number, so the field keeps its default rather than
        // becoming 1.5.
        assertEquals(0d, fund.amount, 0);
        assertEquals(7, fund.count);
        assertTrue(fund.open);
        // The string holding an array is parsed as a list, and the number 2 becomes the string
        // "2".
        assertEquals(Arrays.asList("a", "2"), fund.tags);
        // An object sent to a String field is kept as compact JSON text.
        assertEquals("{\"x\":1}", fund.code);
        // A JSON null leaves the default "" in place instead of setting null.
        assertEquals("", ((Base) fund).uid);
        assertEquals("v", fund.pair.v);
        // A key that is missing leaves the field at its initial null.
        assertNull(fund.manager);

        // Empty and null input both count as success and change nothing.
        assertTrue(new Fund().parserString(""));
        assertTrue(new Fund().parserString(null));
        // A top-level array and text that is not JSON both make parserString return false.
        assertFalse(new Fund().parserString("[1,2]"));
        assertFalse(new Fund().parserString("not json"));
    }
}
