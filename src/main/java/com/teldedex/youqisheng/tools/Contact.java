/*
 * Serializable contact record whose three-argument constructor derives index and search keys from
 * the display name: an uppercase sort letter, pinyin initials, full pinyin, keypad digits and a
 * short title. ContactDB sorts and groups by sort_key and matches name_num in searches. refresh
 * loads every number and SIP address for the id from the contacts provider.
 */
package com.teldedex.youqisheng.tools;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Serializable;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class Contact implements Serializable {
    public String sort_key;
    public String name;
    public String name_first_letter;
    public String name_pinyin;
    public String name_title;
    public String name_num;
    public String id;
    public String num;
    public int icon = 1 ;
     private static final long serialVersionUID = 3790717505065723499L;

    private static String reg_num = "^[0-9]$";
    private static String reg_word = "^[a-zA-Z]";

    /**
     * Set only by refresh and null until then.
     */
    public List<String> numerosOrAddresses;

    /** contact picture */
    public transient Uri photoUri;

    public transient Bitmap photo;



    public Contact() {
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }
    
    public Uri getPhotoUri() {
		return photoUri;
	}
    
    public Bitmap getPhoto() {
		return photo;
	}

    /**
     * name must be non-null and non-empty, since its first character is taken without a check.
     */
    public Contact(String id, String name, String num) {
        this.name = name;
        this.id = id;
        this.num = num;
        String str2 = name.substring(0, 1);
        // A leading digit gets "@", which ContactDB groups under "#". A leading Latin letter is
        // uppercased. Otherwise the first letter of the character's first pinyin reading is used,
        // e.g. a leading 中 gives "Z"; when no pinyin exists the lookup throws and "@" is used.
        if (str2.matches(reg_num)) {
            sort_key = "@";

        } else {
            if (str2.matches(reg_word))
                sort_key = str2.toUpperCase();
            else {
                try {
                    sort_key = PinyinHelper
                            .toHanyuPinyinStringArray(str2.charAt(0))[0]
                            .substring(0, 1).toUpperCase();

                } catch (Exception e) {

                    sort_key = "@";
                }
            }
        }
        // For 中文 these give "zw", "99" and "zhongwen".
        name_first_letter = ContactsPinyinUtils.instance().getStringPinYin(name);
        name_num = ContactsPinyinUtils.instance().getStringNum(name_first_letter);
        name_pinyin =ContactsPinyinUtils.instance().getStringPinYin2(name);
        // Keeps the last two characters, or the whole name when it is shorter.
        if(name.length()>2)
            name_title = name.substring(name.length()-2,name.length());
        else
            name_title=name;
        // Math.random() lies in [0,1), so this yields 1 to 5.
        icon = (int) (Math.random() * 5) + 1;

    }

	public void refresh(ContentResolver resolver) {
        numerosOrAddresses = ContactsReadUtils
                .extractContactNumbersAndAddresses(id, resolver);

    }

}
