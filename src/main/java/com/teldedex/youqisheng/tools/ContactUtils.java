/*
 * Converts Chinese text to toneless pinyin with pinyin4j, giving full readings, first letters, or
 * the phone-keypad digits of those first letters. A lazily created shared instance holds the
 * output format, and the most recent lookup is kept in the pinyin field. Characters with no pinyin
 * pass through unchanged.
 */
package com.teldedex.youqisheng.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactUtils {
	private static ContactUtils mContactUtils;
	private HanyuPinyinOutputFormat format;
	/**
	 * Overwritten by every getCharacterPinYin call and read right after it.
	 */
	private String[] pinyin;// 记录Pinyin
	public ContactUtils() {
		format = new HanyuPinyinOutputFormat();
		// Lowercase output and ü written as "u:" stay at the library defaults, so full pinyin may
		// contain colons.
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE); // 不带声调

	}

	public static ContactUtils instance() {
		if (mContactUtils == null) {
			mContactUtils = new ContactUtils();
		}
		return mContactUtils;
	}
 
    
    
    
    /**
     * 获取姓名对应的数字组合
     * 汉字转换成汉语拼音，然后你按照26个字母的清单把拼音里的所有字母，都换成相应的阿拉伯数字即可
     *
     * @param name
     * @return
     */
    public String getStringNum(String name) {
    	// Each character of the initials string is mapped by keypad letter groups; a character in
    	// no group, such as a digit, an uppercase letter or a space, adds nothing. Example: 中文
    	// gives "zw", then "99"; "Tom" gives "66" because "T" is skipped.
    	StringBuffer allString = new StringBuffer();
String s = getStringPinYin(name);
		for(int i=0;i<s.length();i++){
			
			if("abc".contains(s.substring(i, i+1)))
				allString.append("2");
			if("def".contains(s.substring(i, i+1)))
				allString.append("3");
			if("ghi".contains(s.substring(i, i+1)))
				allString.append("4");
			if("jkl".contains(s.substring(i, i+1)))
				allString.append("5");
			if("mno".contains(s.substring(i, i+1)))
				allString.append("6");
			if("pqrs".contains(s.substring(i, i+1)))
				allString.append("7");
			if("tuv".contains(s.substring(i, i+1)))
				allString.append("8");
			if("wxyz".contains(s.substring(i, i+1)))
				allString.append("9");
		}
        return allString.toString();
    }

	/**
	 * 汉字转换为汉语拼音
	 * 
	 * @param name
	 *            汉字
	 * @return 拼音
	 */
	public  String getStringPinYin(String name) {
		// Appends only the first letter of each reading, so 中文 gives "zw".
		StringBuilder sb = new StringBuilder();
		String tempPinyin = null;

		for (int i = 0; i < name.length(); ++i) {
			tempPinyin = getCharacterPinYin(name.charAt(i));
			if (tempPinyin == null) {
				sb.append(name.charAt(i));
			} else {
				sb.append((tempPinyin.substring(0, 1)));
			}
		}

		return sb.toString();
	}
	
	/**
	 * 汉字转换为汉语拼音
	 * 
	 * @param name
	 *            汉字
	 * @return 拼音
	 */
	public  String getStringPinYin2(String name) {
		// Appends each whole reading, so 中文 gives "zhongwen".
		StringBuilder sb = new StringBuilder();
		String tempPinyin = null;

		for (int i = 0; i < name.length(); ++i) {
			tempPinyin = getCharacterPinYin(name.charAt(i));
			if (tempPinyin == null) {
				sb.append(name.charAt(i));
			} else {
				sb.append((tempPinyin));
			}
		}

		return sb.toString();
	}

	/**
	 * 将单个中文转换为拼音<br>
	 * c_zhong如果不是中文字符则返回null
	 * 
	 * @param c_zhong
	 *            中文字符
	 * @return 字符的拼音，出错时返回null
	 */
	public  String getCharacterPinYin(char c_zhong) {
		try {
			pinyin = PinyinHelper.toHanyuPinyinStringArray(c_zhong, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}

		// 如果c不是汉字，toHanyuPinyinStringArray会返回null
		if (pinyin == null || pinyin.length == 0)
			return null;

		// 多音字统一返回第一个发音
		return pinyin[0];
	}

}
