/*
 * Serializable holder pairing one contact's name, number, sort key, photo id, bitmap, local photo
 * path and MIME type with a list of CallsLogbean entries.
 */
package com.teldedex.youqisheng.tools;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactBean implements Serializable {

    private static final long serialVersionUID = -2138532463915236715L;
    public String contactName;
    public String contactNumber;
    public String contactPhotoId;// 绑定ID
    public Bitmap contactPhotoBitmap;// 联系人图片
    public String contactSortKey;// 用于排序,及获取首个汉子拼音字母
    public String contactId;
    public String contactPhotoPath;// 保存在本地的联系人图片的路径
    public String contactMimeType;// 联系人相关信息的类型，通常包括:电话ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE

    /**
     * Starts as an empty list, so entries can be added at once.
     */
    public List<CallsLogbean> list = new ArrayList<>();
}
