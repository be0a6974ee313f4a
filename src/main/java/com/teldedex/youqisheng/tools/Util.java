/*
 * Two unrelated helpers. One is a dropdown popup that writes the tapped item into a TextView. The
 * other is a pair of methods that turn a list of strings into Base64 text of its Java
 * serialization and back again.
 */
package com.teldedex.youqisheng.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class Util {

    /**
     * 下拉选择，选中项写入 anchor
     */
    public static void showPopuWindow(Context context, int width, final List<String> list, final TextView anchor) {
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list));
        // The popup is focusable and has a background set, so a touch outside it or Back closes
        // it.
        final PopupWindow popupWindow = new PopupWindow(listView, width, ListView.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the same list the adapter shows, so positions line up.
                anchor.setText(list.get(position));
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    /** 搜索记录序列化 */
    public static String SceneList2String(List<String> list) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // The list object must be Serializable. Base64.DEFAULT puts line breaks in the text, and
        // decoding with the same flag accepts them.
        out.writeObject(list);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    @SuppressWarnings("unchecked")
    public static List<String> String2SceneList(String str) throws Exception {
        // Reverses SceneList2String. Malformed Base64 or stream data throws to the caller, and the
        // cast does not check element types.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
        List<String> list = (List<String>) in.readObject();
        in.close();
        return list;
    }
}
