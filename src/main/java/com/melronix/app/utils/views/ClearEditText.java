/*
 * An EditText that shows a clear icon on its right while it is focused and not empty, and empties
 * itself when a press lands on that icon's area. The value given to setInputType is kept rather
 * than applied and picks one text watcher each time the view is attached or the icon is changed.
 * The choices are bank-card grouping into blocks of four, dropping inserted text that is not
 * letters, digits or Chinese characters, or only refreshing the icon. Static helpers classify
 * strings and hide the soft keyboard, and a filter limits input to two decimal places.
 */
package com.melronix.app.utils.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import garvazo.glibrary.R;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带删除按钮的输入框
 */
public class ClearEditText extends EditText {

    /**
     * Category codes returned by whichType and whichTypeIncludeSign.
     */
    public final static int TYPE_NULL = 10;
    public final static int TYPE_CHAR = 11;
    public final static int TYPE_ENG = 12;
    public final static int TYPE_NUM = 13;
    public final static int TYPE_OTHER = 14;
    /**
     * Compared with the value stored by setInputType to choose the watcher in init; any other
     * value gets the plain watcher.
     */
    public final int INPUT_TYPE_BANK = 1;
    public final int INPUT_TYPE_NUM_CHAR_ENG = 2;
    /**
     * Last read compound drawables in left, top, right, bottom order; re-read before each change
     * so only the right slot is replaced.
     */
    private Drawable[] drawables;
    /**
     * 利用Drawable来做删除键的图片
     */
    private Drawable clearD;

    /**
     * 删除键的rect.
     */
    private Rect clearRect = new Rect();
    /**
     * editText是否被选中
     */
    private Boolean isOnFocus = false;
    /**
     * 输入类型
     */
    private int type = 0;
    /**
     * 当前装上的文本监听, 再次 init() 时先移除
     */
    private TextWatcher textWatcher;

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 检查所输入字符是否是数字、字母或汉字
     *
     * @param e
     * @return
     */
    public static boolean isNumCharEng(String e) {
        // Matches one or more ASCII letters or digits or characters in U+4E00 to U+9FA5; an empty
        // string fails.
        String reg = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        return e.matches(reg);
    }


    /**
     * 检查输入字符是否是 汉字 字母 数字 或符号
     *
     * @param word
     */
    public static int whichType(String word) {
        // Mixed strings pass the first check but match no single category and stay TYPE_NULL:
        // "abc" gives TYPE_ENG, "a1" gives TYPE_NULL, "a-" gives TYPE_NULL.
        int typeValue = TYPE_NULL;
        if (isNumCharEng(word)) {
            if (word.matches("[\u4e00-\u9fa5]+")) {
                typeValue = TYPE_CHAR;
            } else if (word.matches("[a-zA-Z]+")) {
                typeValue = TYPE_ENG;
            } else if (word.matches("[0-9]+")) {
                typeValue = TYPE_NUM;
            }
        }
        return typeValue;
    }

    /**
     * 检查输入字符是否是 汉字 字母 数字 或符号
     *
     * @param word
     */
    public static int whichTypeIncludeSign(String word) {
        // Unlike whichType, any character outside the allowed set, or an empty string, gives
        // TYPE_OTHER, and one Chinese character anywhere gives TYPE_CHAR: "中a1" gives TYPE_CHAR,
        // "a1" gives TYPE_NULL.
        int typeValue = TYPE_NULL;

        String chinese_reg = "[\u4e00-\u9fa5]+";
        Pattern pChar = Pattern.compile(chinese_reg);
        Matcher mChar = pChar.matcher(word);
        if (!isNumCharEng(word)) {
            typeValue = TYPE_OTHER;
        } else if (mChar.find()) {// 判断是否含有汉字
            typeValue = TYPE_CHAR;
        } else if (word.matches("[a-zA-Z]+")) {
            typeValue = TYPE_ENG;
        } else if (word.matches("[0-9]+")) {
            typeValue = TYPE_NUM;
        }
        return typeValue;
    }

    /**
     * 检查所输入字符是否是字母或数值
     *
     * @param e
     * @return
     */
    public static boolean isNumEng(String e) {
        String reg = "^[a-z0-9A-Z]+$";
        return e.matches(reg);
    }

    /**
     * 检查所输入字符是否是数值
     *
     * @param e
     * @return
     */
    public static boolean isNum(String e) {
        String reg = "^[0-9]+$";
        return e.matches(reg);
    }

    /**
     * 检查所输入字符是否是汉字
     */
    public static boolean isChar(String e) {
        String reg = "^[\u4e00-\u9fa5]+$";
        return e.matches(reg);
    }

    /**
     * 检查所输入字符是否是字母
     */
    public static boolean isEng(String e) {
        String reg = "^[a-zA-Z]+$";
        return e.matches(reg);
    }

    /**
     * openstate 为 true 时隐藏软键盘，为 false 时切换软键盘
     */
    public static void hideSoftKeyboard(boolean openstate, EditText et) {
        // With false the keyboard is toggled, so a hidden keyboard is shown; only true always
        // hides it.
        InputMethodManager imm = (InputMethodManager) et.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (openstate) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);// 隐藏虚拟键盘
        } else {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏android 系统软键盘
     *
     * @param ed
     * @param activity
     */
    public static void hideSoftInputMethod(EditText ed, Activity activity) {
        // Keeps the keyboard off both at window level and on focus. The focus switch is a TextView
        // method reached by reflection and named by API level: 16 and up use
        // setShowSoftInputOnFocus, 14 and 15 use setSoftInputShownOnFocus. Below 14, or if the
        // call fails, setInputType(TYPE_NULL) is used instead.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        int currentVersion = Build.VERSION.SDK_INT;
        String methodName = null;
        if (currentVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            ed.setInputType(InputType.TYPE_NULL);
        } else {
            Class<TextView> cls = TextView.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName,
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(ed, false);
            } catch (Exception e) {
                ed.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            }
        }
    }

    /**
     * The icon is shown only when there is text and the field has focus.
     */
    public void resfreshDrawable() {
        if (this.length() > 0 && isOnFocus) {
            setRightDrawable(true);
        } else {
            setRightDrawable(false);
        }
    }

    /**
     * Stores the value without passing it to EditText; it takes effect at the next init, on attach
     * or setClearD, so set it before the view is attached: 1 gives bank-card grouping, 2 the
     * character filter, anything else plain.
     */
    @Override
    public void setInputType(int type) {
        this.type = type;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    /**
     * Group size used by addSpace.
     */
    private int SPACE_LENGTH = 4;

    /**
     * Runs on every attach and on every setClearD call. Each run chooses a watcher from the
     * current value of type, in place of the one the run before added.
     */
    private void init() {
        drawables = getCompoundDrawables();
        if (clearD == null) {
            // The default icon is loaded only when setClearD has not already supplied one.
            clearD = getResources().getDrawable(R.drawable.abs_clear_normal);
        }
        resfreshDrawable();
        removeTextChangedListener(textWatcher);

        /* 特殊银行卡印刷样式 字符串处理 */
        if (type == INPUT_TYPE_BANK) {
            // 监听文本框内容变化
            addTextChangedListener(textWatcher = new TextWatcher() {
                // Holds a copy of the new text taken in onTextChanged; beforeTextChanged empties
                // it first, so it holds only the latest change.
                private StringBuffer buffer = new StringBuffer();
                private char[] tempChar;
                int beforeTextLength = 0;
                int onTextLength = 0;
                boolean isChanged = false;
                int location = 0;    // 记录光标的位置
                private int konggeNumberB = 0;// 空格数量

                // 输入文本之后调用此方法
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    resfreshDrawable();
                    onTextLength = s.length();
                    buffer.append(s.toString());
                    // isChanged is raised only when the length changed, exceeds 3, and it was not
                    // already raised. The setText in afterTextChanged fires a nested round while
                    // it is still raised, which lowers it, so the reformatted text is not
                    // reformatted again.
                    if (onTextLength != beforeTextLength && onTextLength > 3
                            && !isChanged) {
                        isChanged = true;
                    } else {
                        isChanged = false;
                    }

                }

                // 输入文本之前调用此方法
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    beforeTextLength = s.length();
                    if (buffer.length() > 0) {
                        buffer.delete(0, buffer.length());
                    }
                    // Spaces in the old text, compared after regrouping to tell how far the cursor
                    // must move.
                    konggeNumberB = 0;
                    for (int i = 0; i < s.length(); i++) {
                        if (s.charAt(i) == ' ')
                            konggeNumberB++;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    resfreshDrawable();

                    if (isChanged) {
                        // Cursor position taken before regrouping; adjusted below for inserted
                        // spaces.
                        location = getSelectionEnd();//光标位置
                        int index = 0;//清除空格
                        while (index < buffer.length()) {
                            if (buffer.charAt(index) == ' ')//检测到空格
                                buffer.deleteCharAt(index);
                            else
                                index++;
                        }

                        index = 0;//增加空格
                        int konggeNumberC = 0;
                        while (index < buffer.length()) {
                            // Inserting at indexes 4, 9, 14 and 19 of the growing buffer yields
                            // groups of four: "12345678" becomes "1234 5678". At most four spaces
                            // are added, so characters after the sixteenth form one last group.
                            if (index == 4 || index == 9 || index == 14
                                    || index == 19) {
                                buffer.insert(index, ' ');
                                konggeNumberC++;
                            }
                            index++;
                        }

                        // Typing a fifth digit after "1234": the old text has 0 spaces and the new
                        // has 1, so the cursor moves from 5 to 6, after "1234 5". Only a rise in
                        // spaces moves it.
                        if (konggeNumberC > konggeNumberB)//空格数增加时
                            location += (konggeNumberC - konggeNumberB);//重新光标位置

                        tempChar = new char[buffer.length()];
                        buffer.getChars(0, buffer.length(), tempChar, 0);
                        String str = buffer.toString();
                        // Kept within 0 to the text length so setSelection does not go out of
                        // range.
                        if (location > str.length())
                            location = str.length();
                        else if (location < 0)
                            location = 0;
                        setText(str);
                        Selection.setSelection(getText(), location);
                        isChanged = false;
                    }


                }
            });
        }
        /* 数字 英文 汉字 */
        else if (type == INPUT_TYPE_NUM_CHAR_ENG) {
            addTextChangedListener(textWatcher = new TextWatcher() {

                // Offset and lengths of the latest change, saved in onTextChanged for use in
                // afterTextChanged.
                private int before, start, count;
                private int innomarlIndex;

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    this.start = start;
                    this.before = before;
                    this.count = count;
                    resfreshDrawable();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    resfreshDrawable();
                    // 新输入的内容不是数字、字母或汉字时将其移除
                    if (before == 0) {
                        // Only pure insertions, where no old characters were replaced, are
                        // checked; rejected text is removed from the whole string and the cursor
                        // set back to where the insertion began.
                        if (!isNumCharEng(s.toString().substring(start, start + count))) {
                            innomarlIndex = start;
                            setText(s.toString().replace(s.toString().substring(start, start + count), ""));
                            setSelection(innomarlIndex);
                            innomarlIndex = 0;
                        }
                    }
                }
            });
        } else {// 常规处理
            // Plain mode only keeps the clear icon in step with the text.
            addTextChangedListener(textWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    resfreshDrawable();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    resfreshDrawable();
                }
            });
        }
    }

    /**
     * 设置删除图片
     */
    public void setClearD(int resId) {
        // Also re-runs init, which reinstalls the watcher for the current input type.
        clearD = getResources().getDrawable(resId);
        init();
    }

    /**
     * 设置右侧删除图标是否显示
     */
    public void setRightDrawable(boolean isSetted) {
        // Only the right slot changes; left, top and bottom drawables are kept as read from the
        // view.
        drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                isSetted ? clearD : null, drawables[3]);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The hit area spans 1.5 times the icon's width plus the right padding, at full
            // height. Width 600, icon 40 and padding 20 give a left edge of 600 - 60 - 20 = 520,
            // so x from 520 to 600 clears. It is recomputed only when the layout changed.
            int width = (int) (1.5 * clearD.getIntrinsicWidth());
            int l2 = getWidth() - width - getPaddingRight();
            clearRect.set(l2, 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {

        // The focus flag is set before the icon is updated, since resfreshDrawable reads it; on
        // gaining focus the icon is first shown, then hidden again if the field is empty.
        isOnFocus = focused;
        if (!focused) {
            setRightDrawable(false);
        } else {
            setRightDrawable(true);
            resfreshDrawable();
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * 按下位置落在删除图标区域内时清空文本
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press on the icon clears the text and is consumed without reaching EditText, so the
        // cursor does not move; every other event, and every event while empty or unfocused, goes
        // to the default handling.
        boolean result = true;
        if (length() > 0 && isOnFocus) {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN
                    && clearRect.contains((int) event.getX(), (int) event.getY())) {
                setText("");
            } else {
                result = super.onTouchEvent(event);
            }
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * 设置editText只能输入两位小数
     */
    public void limitDecimaLLength() {
        // Replaces any filters already set with the decimal filter followed by a 10-character cap.
        setFilters(new InputFilter[]{lengthfilter, new InputFilter.LengthFilter(10)});
    }

    InputFilter lengthfilter = new InputFilter() {
        private static final int DECIMAL_DIGITS = 2;// 小数点后位数

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // An empty source, as when deleting, is accepted unchanged.
            if ("".equals(source.toString())) {
                return null;
            }
            // While the field has text, any multi-character insert such as a paste is rejected
            // whole; pasting "12" after "3" leaves "3".
            if ((dest.length() > 0 && source.length() > 1)) {
                return "";
            }
            // 截掉超出的小数位
            String[] sourceSplit = source.toString().split("\\.");
            // A source with more than two decimals is trimmed: "3.14159" into an empty field cuts
            // 3 characters and inserts "3.14".
            if (sourceSplit.length > 1 && sourceSplit[1].length() > DECIMAL_DIGITS) {
                int cutLength = (sourceSplit[1].length()) - DECIMAL_DIGITS;
                return source.subSequence(start, source.length() - cutLength);
            }


            // For "1." split drops the trailing empty part and yields one element, so the first
            // decimal digit is accepted without this check.
            String[] splitArray = dest.toString().split("\\.");
            if (splitArray.length > 1 && dstart > dest.toString().indexOf('.')) {
                String dotValue = splitArray[1];
                // When dest already holds a dot and the insertion is after it: with "1.2", diff is
                // 0 and one more digit is accepted; with "1.25", diff is 1 and a typed "5" is cut
                // to "". A digit typed before the dot is kept.
                int diff = (dotValue.length() + 1) - DECIMAL_DIGITS;
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }

    };

    //对银行卡号加空格
    public String addSpace(String bankCardNum) {

        // Appends a full group and a space while more characters follow it, then the rest with no
        // trailing space: "123456789" gives "1234 5678 9", exactly eight characters give "1234
        // 5678", and an empty string gives "".
        StringBuffer sb = new StringBuffer();
        int bankCardLength = bankCardNum.length();
        int i = 0;
        for (; i + SPACE_LENGTH < bankCardLength; i = i + SPACE_LENGTH) {
            sb.append(bankCardNum.substring(i, i + SPACE_LENGTH) + " ");
        }
        sb.append(bankCardNum.substring(i, bankCardLength));
        return sb.toString();
    }

}
