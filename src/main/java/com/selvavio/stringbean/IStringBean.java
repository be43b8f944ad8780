package com.selvavio.stringbean;

/**
 * Objects that turn themselves into JSON and fill themselves back from JSON text.
 */
public interface IStringBean {

    /**
     * 把当前的自定义对象，序列化为json 串
     * 
     * @return 返回序列化后的json 串
     */
    public String packString();

    /**
     * 把当前的自定义对象，序列化为json 串
     * 
     * @return 把当前的自定义对象，序列化为一个正常的json对象
     */
    public Object packToObject();

    /**
     * @param data json值域
     * @return 如果解析成功，返回true, 反之为false
     */
    public boolean parserString(String data);

}
