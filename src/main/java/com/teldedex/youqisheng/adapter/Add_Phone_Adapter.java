/*
 * Binds a contact list where each row shows name, title, number, a coloured icon, an optional
 * letter separator and an add toggle. Two pairs of lists decide the toggle. setData supplies the
 * numbers and names already chosen, and ser_Data supplies names that are shown as fixed and cannot
 * be toggled. A toggle click reports back through the PhoneSel callback, which holds the real
 * selection, and the adapter only redraws the icon. Neither setter calls notifyDataSetChanged, so
 * the caller refreshes the list afterwards.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.tools.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Add_Phone_Adapter extends BaseAdapter {
    private Context mcontact;
    private List<Contact> lists;
    private PhoneSel honeSel_callback;
    /**
     * Maps each sort key to the one position whose row shows the separator for that key.
     */
    private Map<String, Integer> ints;
    private boolean isSer = false;
    /**
     * Upper bound on selected contacts; the default -1 means no limit.
     */
    private int allow_size = -1;
    private List<String> phone_list = new ArrayList<>();
    private List<String> name_list = new ArrayList<>();
    private List<String> phone_list_sel = new ArrayList<>();
    private List<String> name_list_sel = new ArrayList<>();
    /**
     * Count of contacts already selected. It is set only by setData or ser_Data, and clicks here
     * do not change it.
     */
    private int all_Size;

    public Add_Phone_Adapter(Context mcontact, List<Contact> lists, Map<String, Integer> ints) {
        this.mcontact = mcontact;
        this.lists = lists;
        this.ints = ints;
    }

    public void setData(List<String> phone_list, List<String> name_list, int all_Size, int allow_size) {
        this.phone_list = phone_list;
        this.name_list = name_list;
        isSer = false;
        this.all_Size = all_Size;
        this.allow_size = allow_size;
    }

    public void ser_Data(List<String> phone_list_sel, List<String> name_list_sel, int all_Size, int allow_size) {
        this.phone_list_sel = phone_list_sel;
        this.name_list_sel = name_list_sel;
        isSer = true;
        this.all_Size = all_Size;
        this.allow_size = allow_size;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mcontact).inflate(R.layout.add_cell, null);
            holder = new ViewHolder();
            holder.contact_name = (TextView) convertView.findViewById(R.id.contact_name);
            holder.name_title = (TextView) convertView.findViewById(R.id.name_title);
            holder.separator = (TextView) convertView.findViewById(R.id.separator);
            holder.contact_num = (TextView) convertView.findViewById(R.id.contact_num);
            holder.contact_icon = (ImageView) convertView.findViewById(R.id.contact_icon);
            holder.add = (ImageView) convertView.findViewById(R.id.add);
            convertView.setTag(holder);
        }

        final Contact contact = lists.get(position);
        if (contact != null) {
            holder.contact_name.setText(contact.name);
            holder.name_title.setText(contact.name_title);
            holder.contact_num.setText(contact.num);
            String key = contact.sort_key;
            // Contacts keyed "@" are grouped under "#", so both the lookup in ints and the
            // separator text use "#".
            if ("@".equals(key))
                key = "#";
            if (position == ints.get(key)) {
                holder.separator.setVisibility(View.VISIBLE);
                holder.separator.setText(key);
            } else {
                holder.separator.setVisibility(View.GONE);
            }
            // Icon values 1 to 5 each pick a background shape, and any other value falls back to
            // shape 3.
            switch (contact.icon) {
                case 1:
                    holder.contact_icon.setBackgroundResource(R.drawable.icon_shape1);
                    break;
                case 2:
                    holder.contact_icon.setBackgroundResource(R.drawable.icon_shape2);
                    break;
                case 3:
                    holder.contact_icon.setBackgroundResource(R.drawable.icon_shape3);
                    break;
                case 4:
                    holder.contact_icon.setBackgroundResource(R.drawable.icon_shape4);
                    break;
                case 5:
                    holder.contact_icon.setBackgroundResource(R.drawable.icon_shape5);
                    break;

                default:
                    holder.contact_icon.setBackgroundResource(R.drawable.icon_shape3);
                    break;
            }

            // Fixed names are checked first, so a name found in both lists shows the fixed icon.
            if (name_list_sel.contains(contact.name)) {
                holder.add.setBackgroundResource(R.drawable.ic_unchecked_p);
            } else if (name_list.contains(contact.name)) {
                holder.add.setBackgroundResource(R.drawable.ic_add_checked);
            } else {
                holder.add.setBackgroundResource(R.drawable.ic_add_unchecked);
            }

            // The toggle is recycled with the row, so its tag is reset on each bind and a click
            // reads the row's current position.
            holder.add.setTag(position);//index 总的   position
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The contact is reloaded from the content resolver before its number list is
                    // read, so the checks below use current data.
                    contact.refresh(mcontact.getContentResolver());//先刷新联系人
                    // With more than one number, setPhone receives all the numbers and the name,
                    // and nothing is toggled here. With one number or none, the single num field
                    // decides.
                    List<String> numerosOrAddresses = contact.numerosOrAddresses;
                    //弹出窗
                    if (numerosOrAddresses != null && numerosOrAddresses.size() > 1) {
                        if (honeSel_callback != null) {
                            honeSel_callback.setPhone(numerosOrAddresses, contact.name);
                        }
                        return;
                    }
                    // Fixed names ignore clicks.
                    if (name_list_sel.contains(contact.name))
                        return;

                    int index = (int) holder.add.getTag();
                    // Membership is tested on the contact's num: if present it is removed,
                    // otherwise added. The icon changes only when a callback is set, since the
                    // callback does the real update.
                    if (phone_list.contains(contact.num)) {
                        if (honeSel_callback != null) {
                            honeSel_callback.cutPhone(index);
                            holder.add.setBackgroundResource(R.drawable.ic_add_unchecked);
                        }
                    } else {
                        // Example: with allow_size 5 and all_Size 5 the add is refused with a
                        // toast. With allow_size -1 an add is never refused.
                        if (allow_size >= 0 && all_Size >= allow_size) {
                            Toast.makeText(mcontact, "添加的联系人数已达上限...", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (honeSel_callback != null) {
                            honeSel_callback.addPhone(index);
                            holder.add.setBackgroundResource(R.drawable.ic_add_checked);
                        }
                    }

                }
            });
        }
        return convertView;
    }


    public void setCallBack(PhoneSel honeSel_callback) {
        this.honeSel_callback = honeSel_callback;
    }

    private class ViewHolder {
        TextView contact_name;
        TextView name_title;
        ImageView contact_icon;
        TextView contact_num;
        ImageView add;
        TextView separator;
    }

    /**
     * Implemented by the host. addPhone and cutPhone get the row position, and setPhone gets every
     * number and the name of a contact that has several.
     */
    public interface PhoneSel {
        void addPhone(int index);

        void cutPhone(int index);

        void setPhone(List<String> list, String name);
    }

}
