/*
 * Lists groups with title-cased names and their counts, plus a message icon per row that opens an
 * SMS composer for the group's members. Records come from a SharedPreferences file named after the
 * list: "record0" is the header, "midval" holds the record ids, and "record" plus an id holds each
 * record, all tokenized on "!~!". On tap, the header column equal to the lower-cased Sellist is
 * located, and each record whose field in that column equals the group name adds its field at
 * index 2 to a comma-separated recipient list.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SortOptions_LstAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<GroupBy_Bean> list1;
    private static LayoutInflater inflater;
    String List_Name, Sellist;
    SharedPreferences rec;
    private final String E_RECORD = "record";
    private final String MID_VALUE = "midval";

    public SortOptions_LstAdapter(Activity a, ArrayList<GroupBy_Bean> l, String listName, String sellist) {
        activity = a;
        list1 = l;
        List_Name = listName;
        Sellist = sellist;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list1.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sortlist_row, null);
                holder = new ViewHolder();
                holder.text1 = convertView.findViewById(R.id.sort_option);
                holder.tv_count = convertView.findViewById(R.id.sort_count);
                holder.msg = convertView.findViewById(R.id.msg);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Opens "<List_Name>_records" in private mode (0) on every bind.
            rec = activity.getSharedPreferences(List_Name + "_records", 0);


            // Capitalize the first letter of each word of the group name
            String s = list1.get(position).getName().trim();
            // Only the first character of each word is changed: "  computer  science " splits into
            // "computer", "", "science", the empty word is skipped, and the trimmed result is
            // "Computer Science"; "mBA" becomes "MBA".
            StringBuffer res = new StringBuffer();
            String[] strArr = s.split(" ");
            for (String str : strArr) {
                char[] stringArray = str.trim().toCharArray();
                if (stringArray.length == 0) {
                    continue;
                }
                stringArray[0] = Character.toUpperCase(stringArray[0]);
                str = new String(stringArray);

                res.append(str).append(" ");
            }

            holder.text1.setText(res.toString().trim());
            holder.tv_count.setText(list1.get(position).getCount().trim());
            // Rebuilt on each bind, capturing this row's position to read its group name when
            // tapped.
            holder.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String res1 = list1.get(position).getName().trim();
                    String optn = Sellist;

                    // Column index of the selected field in the header record
                    StringTokenizer tokopt = new StringTokenizer(rec.getString(E_RECORD + 0, ""), "!~!");
                    List<String> list_operators = Arrays.asList(tokopt.toArray());
                    // The header lookup is case-sensitive against the lower-cased Sellist, so
                    // header fields need to be stored in lower case.
                    int optr_pos = list_operators.indexOf(optn.toLowerCase());

                    String strrec = rec.getString(MID_VALUE, "");
                    StringTokenizer tokss = new StringTokenizer(strrec, "!~!");
                    Object tmp[] = tokss.toArray();

                    String phone="";

                    for (int i = 0; i < tmp.length; i++) {
                        StringTokenizer tokrec = new StringTokenizer(rec.getString(E_RECORD + tmp[i], ""), "!~!");
                        Object tmpp[] = tokrec.toArray();
                        // The trimmed group name is compared with the trimmed, lower-cased field,
                        // so only group names already in lower case can match.
                        if (res1.equals(tmpp[optr_pos].toString().trim().toLowerCase())) {
                            // Every match leaves a trailing comma, e.g. two matches give
                            // "5550100,5550101," and the uri "smsto:5550100,5550101,".
                            phone = phone + tmpp[2] + ",";
                        }
                    }

                    // No matching record means no intent, just a long toast.
                    if(phone.isEmpty()){
                        Toast.makeText(activity, "No valid contact found in this group.", Toast.LENGTH_LONG).show();
                    }else {
                        String uri = "smsto:" + phone;
                        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
                        // Passes compose_mode=true along with the smsto recipients to the SMS app
                        // that handles the intent.
                        i.putExtra("compose_mode", true);
                        activity.startActivity(i);
                    }
                }
            });


        } catch (Exception e) {
            // This catch covers only binding; the click handler above runs later, outside it.
            e.printStackTrace();
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView text1, tv_count;
        ImageView msg;
    }
}
