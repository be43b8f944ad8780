/*
 * Formats bank-card input in EditText fields into four-digit groups and scores password strength.
 * The two card watchers strip spaces on each change, regroup the digits, write the result back,
 * and stop the recursive call that setText triggers. checkPassWords adds up length, letter, digit,
 * symbol and mix scores, then lets the pure-symbol, pure-digit and letter-only-case-mix rules
 * overwrite the total. getPassWordLevel maps that total onto the three PW_LEVEL constants.
 */
package com.garvazo.utils.views;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmevio.view.tools.IDInputFileter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GxqViewUtils {
	
	private static final String TAG = "GxqViewUtils";
	
	/**
	 * Separator put between digit groups; afterTextChanged also removes every occurrence of it
	 * before regrouping, so re-formatting already grouped text gives the same result.
	 */
	private static final String Sign = " ";
	
	// 简单密码，弱
	public static final int PW_LEVEL_1 = 1;
	
	// 中等密码，中
	public static final int PW_LEVEL_2 = 2;
	
	// 复杂密码，高
	public static final int PW_LEVEL_3 = 3;
	
	
	
	/**
	 * Adds a watcher that holds its own last digits and last shown text, so each EditText passed
	 * in gets separate state.
	 */
	public static void setBankcardEditText(final EditText et) {
		et.addTextChangedListener(new TextWatcher() {
			
			private String lastString;

			private String lastShown;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Digits only, e.g. "6222 02" becomes "622202".
				String text = s.toString().trim().replaceAll(Sign, "");
				
				// setText below runs this watcher again. The digits then equal lastString and the
				// shown text equals lastShown, so that pass returns and no loop forms. Empty input
				// is left as it is.
				if ((text.equals(lastString) && s.toString().equals(lastShown)) || (text.length() <= 0)) {
					return;
				}

				lastString = text;

				
				StringBuilder sb = new StringBuilder();

				// start and end mark each four-character window; the loop adds a full group plus a
				// space only while more characters follow, so no space is left at the end.
				int start = 4;
				int end = 4;
				int size = text.length();

				while (end < size) {
					sb.append(text.substring(start - 4, end));
					sb.append(Sign);
					start += 4;
					end += 4;
				}

				// The remaining one to four characters. Example: "6222020" (size 7) gives "6222 "
				// in the loop, then "020" here, so "6222 020".
				sb.append(text.substring(start - 4));
				text = sb.toString();
				lastShown = text;
				et.setText(text);
				
				int lenth = text.length();
				// The cursor always goes to the end of the text, but no further than index 23,
				// which is 19 digits plus 4 spaces.
				et.setSelection(lenth > 23 ? 23 : lenth);

			}
		});
	}
	

	/**
	 * 银行卡分割显示，支持 * 号；
	 * 
	 * @param et
	 */
	public static void setBankcardEditHaveSign(final EditText et) {
		et.addTextChangedListener(new TextWatcher() {

			private String lastString;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString().trim().replaceAll(Sign, "");
				
				// Only the digits are compared here, so the pass triggered by setText below sees
				// the same digits and returns.
				if (text.equals(lastString) || (text.length() <= 0)) {
					return;
				}

				lastString = text;

				
				StringBuilder sb = new StringBuilder();

				int start = 4;
				int end = 4;
				int size = text.length();

				// Text containing '*' is left exactly as typed. lastString is already updated
				// above, so the same masked text won't be checked again.
				if (text.contains("*")) {
					return ;
				}
				
				while (end < size) {
					sb.append(text.substring(start - 4, end));
					sb.append(Sign);
					start += 4;
					end += 4;
				}

				sb.append(text.substring(start - 4));
				text = sb.toString();
				et.setText(text);
				
				int lenth = text.length();
				et.setSelection(lenth > 23 ? 23 : lenth);

			}
		});
	}
	

	
	/**
	 * 身份证格式，只能输入数字字母和‘*’
	 * @param et
	 */
	public static void setIdEditText(final TextView et) {
		InputFilter[] filters = { new IDInputFileter() };

		// setFilters replaces every filter already on the view, including any length limit, with
		// this single filter.
		et.setFilters(filters);
	}
	
	
	/**
	 * 登录密码强弱验证
	 * 
	 * @param passWord
	 * @return 
	 * 1:弱
	 * 2:中
	 * 3:强
	 */
	public static int getPassWordLevel(String passWord) {
		
		int score = checkPassWords(passWord);
		// Score 0–25 is weak, 26–50 medium, and anything above 50 strong. For example, "Abcdef12"
		// scores 42 and is medium.
		return score <=25 ? PW_LEVEL_1 : score > 25 && score <= 50 ? PW_LEVEL_2 : PW_LEVEL_3;
	}
	
	/**
	 * 得到当前密码的的分数
	 * 
	 * @param pw
	 * @return 分数
	 */
	public static int checkPassWords(String pw) {
		// Example "Abcdef12": length 8 gives 10, mixed case 20, two digits 10, no symbols 0,
		// letters with digits 2, total 42. None of the override rules apply, because the length is
		// not below 8.
		int score = 0;

		score += getLenScore(pw);
		score += getAlphabetScore(pw);
		score += getDigitScore(pw);
		score += getSymbolScore(pw);
		score += getOtherScore(pw);
		// These three steps replace the sum instead of adding to it, and a later one wins.
		// "123456" sums to 25, and onlyDigit sets it to 25.
		score = onlySymbol(pw, score);
		score = onlyDigit(pw, score);
		score = mixUpAndLow(pw, score);

		return score;

	}
	

	/**
	 * 纯符号
	 * 
	 * @param pw
	 * @param currentScore
	 * @return
	 */
	private static int onlySymbol(String pw, int currentScore) {

		// 验证是否是纯符号
		if (pw.length() >= 6 && pw.length() < 10) {

			// Any character outside ASCII letters and digits counts as a symbol. trim drops
			// leading and trailing whitespace, so a password with an outer space never counts as
			// pure symbols.
			String symbols = pw.replaceAll("[0-9a-zA-Z]", "").trim();

			if (symbols.length() == pw.length()) {
				currentScore = 25;
			} 
		}
		return currentScore;
	}

	

	/**
	 * 
	 * 验证是纯数字
	 * 
	 * @param pw
	 * @param currentScore 
	 * @return
	 */
	private static int onlyDigit(String pw, int currentScore) {

		if (pw.length() >= 6 && pw.length() < 14) {
			
			// Anchored on both ends, so find succeeds only when every character is an ASCII digit.
			Pattern pattern = Pattern.compile("^[0-9]+$");
			Matcher m = pattern.matcher(pw);

			if (m.find()) {
				currentScore = 25;
			}
		}
		return currentScore;

	}
	

	/**
	 * 不同大小写字母混合
	 * 
	 * @param pw
	 * @param currentScore
	 * @return
	 */
	private static int mixUpAndLow(String pw, int currentScore) {

		// Only passwords of 6 or 7 characters that are all letters, with both cases present, are
		// capped at 50.
		if (pw.length() >= 6 && pw.length() < 8) {

			if (containLowerAlphabet(pw) && containUperAlphabet(pw)) {

				// 全部是字母
				Pattern pattern = Pattern.compile("^[a-zA-Z]+$");
				Matcher m = pattern.matcher(pw);

				if (m.find()) {
					currentScore = 50;
				}

			} 
		}

		return currentScore;
	}
	

	/**
	 * 长度得分
	 * 
	 * @param pw
	 * @return
	 */
	private static int getLenScore(String pw) {
		int score = 0;

		// Lengths below 6 or above 20 score 0.
		if (pw.length() >= 6 && pw.length() < 8) {
			score = 5;
		} else if (pw.length() >= 8 && pw.length() < 10) {
			score = 10;
		} else if (pw.length() >= 10 && pw.length() <= 20) {

			score = 25;
		}
		return score;
	}

	

	/**
	 * 只含小写或只含大写字母得分10，大小写混合得分20
	 * 
	 * @param pw
	 * @return
	 */
	private static int getAlphabetScore(String pw) {

		int score = 0;

		if (containAlphabet(pw)) {
			if (containLowerAlphabet(pw) && containUperAlphabet(pw)) {
				score = 20;
			} else if (containLowerAlphabet(pw)
					|| containUperAlphabet(pw)) {
				score = 10;
			}
		}
		return score;
	}
	

	/**
	 * 
	 * 是否包含字母
	 * 
	 * @param pw
	 * @return
	 */
	private static boolean containAlphabet(String pw) {

		boolean result = false;

		// Lower-casing first lets the single [a-z] pattern detect letters of either ASCII case.
		String lowerPw = pw.toLowerCase();

		Pattern pattern = Pattern.compile("[a-z]+");
		Matcher matcher = pattern.matcher(lowerPw);

		if (matcher.find()) {
			result = true;
		}

		return result;
	}
	


	/**
	 * 是否包含大写字母
	 * 
	 * @param pw
	 * @return
	 */
	private static boolean containUperAlphabet(String pw) {

		if (!containAlphabet(pw)) {
			return false;
		}

		Pattern pattern = Pattern.compile("[A-Z]+");
		Matcher matcher = pattern.matcher(pw);

		return matcher.find() ? true : false;
	}
	


	/**
	 * 是否包含小写字母
	 * 
	 * @param pw
	 * @return
	 */
	private static boolean containLowerAlphabet(String pw) {

		if (!containAlphabet(pw)) {
			return false;
		}

		Pattern pattern = Pattern.compile("[a-z]+");
		Matcher matcher = pattern.matcher(pw);

		return matcher.find() ? true : false;
	}
	

	/**
	 * 数字得分，不含数字得0，包含一到两个数字得10，包含三个或三个以上得20
	 * 
	 * @param pw
	 * @return
	 */
	private static int getDigitScore(String pw) {

		int score = 0;

		String regEx = "[^0-9]";

		// 去掉所有非数字字符，只保留数字
		Pattern p = Pattern.compile(regEx);

		// Example: "a1b22" keeps "122", three digits, so the score is 20.
		String digits = p.matcher(pw).replaceAll("").trim();

		if (digits.length() == 0) {
			// 不含数字
			score = 0;
		} else if (digits.length() < 3) {
			score = 10;
		} else if (digits.length() >= 3) {
			score = 20;
		}

		return score;
	}
	

	/**
	 * 标记奖励制度
	 * 
	 * @param pw
	 * @return
	 */
	private static int getOtherScore(String pw) {

		int score = 0;

		// The bonus tiers are checked from largest to smallest: 20 needs both cases plus a digit
		// and a symbol; 15 needs any letter plus a digit and a symbol; 2 needs any two of letters,
		// digits and symbols.
		if (containLowerAlphabet(pw) && containUperAlphabet(pw)
				&& getDigitScore(pw) > 0 && getSymbolScore(pw) > 0) {
			score = 20;
		} else if (containAlphabet(pw) && getDigitScore(pw) > 0
				&& getSymbolScore(pw) > 0) {
			score = 15;
		} else if ((containAlphabet(pw)) && (getDigitScore(pw) > 0)
				|| (containAlphabet(pw)) && (getSymbolScore(pw) > 0)
				|| (getDigitScore(pw) > 0) && (getSymbolScore(pw) > 0)) {
			score = 2;
		}

		return score;
	}
	

	/**
	 * 符号得分，包含两个以上符号得25，包含一个得10
	 * 
	 * @param pw
	 * @return
	 */
	private static int getSymbolScore(String pw) {
		// $ ? @ ......

		int score = 0;

		// Example: "ab$?1" leaves "$?", two symbols, so the score is 25.
		String symbols = pw.replaceAll("[0-9a-zA-Z]", "").trim();

		if (symbols.length() == 0) {
			score = 0;
		} else if (symbols.length() == 1) {
			score = 10;
		} else if (symbols.length() > 1) {
			score = 25;
		}

		return score;
	}



}
