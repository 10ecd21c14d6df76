package com.norrerio.studentkonnect.chat;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norrerio.studentkonnect.AppConstants;
import com.norrerio.studentkonnect.BottomSheetFragment;
import com.norrerio.studentkonnect.Directory_Notification1;
import com.norrerio.studentkonnect.NewNotification1;
import com.norrerio.studentkonnect.R;
import com.norrerio.studentkonnect.StringTokenizer;
import com.norrerio.studentkonnect.mainlist_activity;
import com.norrerio.studentkonnect.zoomImage.ZoomableApplication;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatScreen extends AppCompatActivity {
    private TextView mNotificationTextView;
    ImageView img_home,img_home_new,img_news,img_event,img_chat,img_more;
    TextView more,home_new,home,news,event,chat;
    LinearLayout ll_home,ll_home_new,ll_news,ll_event,ll_chat,ll_more;
    String UID,User_type,record,MID,name,id,message,dir_id,Sub_id,AID,offer,list_name,branch,chat_image,user_pic,batch,time,mobile,admin,sub_mob;
    String other_userid;
    ProgressDialog dialog;
    int count;
    String type="",group_name="",group_image="";
    private TextView notification_count_event,notification_count_news,mNotificationChat;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private ListView listView;
    ChatAdapter adapter;
    ArrayList<Message> messages;
    public static boolean isResumed_Chat = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_screen);
        ImageView back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

            }
        });
        mNotificationTextView = (TextView)findViewById(R.id.notification_count1);
        notification_count_event = (TextView)findViewById(R.id.notification_count_event);
        notification_count_news = (TextView)findViewById(R.id.notification_count_news);
        mNotificationChat = (TextView)findViewById(R.id.notification_chat);
        ll_home = (LinearLayout)findViewById(R.id.ll_home);
        ll_home_new = (LinearLayout)findViewById(R.id.ll_home_new);
        ll_news = (LinearLayout)findViewById(R.id.ll_news);
        ll_event = (LinearLayout)findViewById(R.id.ll_event);
        ll_chat = (LinearLayout)findViewById(R.id.ll_chat);
        ll_more = (LinearLayout)findViewById(R.id.ll_more);
        img_home = (ImageView)findViewById(R.id.img_home);
        img_home_new = (ImageView)findViewById(R.id.img_home_new);
        img_news = (ImageView)findViewById(R.id.img_news);
        img_event = (ImageView)findViewById(R.id.img_event);
        img_chat = (ImageView)findViewById(R.id.img_chat);
        img_more = (ImageView)findViewById(R.id.img_more);
        home = (TextView)findViewById(R.id.txt_home);
        home_new = (TextView)findViewById(R.id.txt_home_new);
        news = (TextView)findViewById(R.id.textnews);
        event = (TextView)findViewById(R.id.textevent);
        chat = (TextView)findViewById(R.id.textchat);
        more = (TextView)findViewById(R.id.textmore);
        dialog = new ProgressDialog(ChatScreen.this);
        dialog.setMessage("loading..");
        dialog.show();
        Intent intent = getIntent();
        UID = intent.getStringExtra("dir_id");
        MID = intent.getStringExtra("id");
        AID = intent.getStringExtra("aid");
        offer = intent.getStringExtra("offer");
        list_name = intent.getStringExtra("name");
        if (list_name == null) {
            // Only the "More" sheet sends the name; the directory is then found by its id.
            SharedPreferences applist = getSharedPreferences("applist", MODE_PRIVATE);
            int at = Arrays.asList(new StringTokenizer(applist.getString("uidval", ""), "!~!").toArray()).indexOf(UID);
            list_name = new StringTokenizer(applist.getString("listnames", ""), "!~!").toArray()[at];
        }
        User_type = intent.getStringExtra("user_type");
        Sub_id = intent.getStringExtra("sb_id");
        admin = intent.getStringExtra("admin");
        mobile = intent.getStringExtra("mobile");
        sub_mob = intent.getStringExtra("sub_mob");
        if(sub_mob!=null)
            sub_mob = sub_mob.replace("+91","");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        record = preferences.getString(AppConstants.PREF_RECORD, "");
        try {
            // The stored record starts with the member id, fields separated by "!~!"
            String []parts =  record.split("!~!");
            MID = parts[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView = (ListView)findViewById(R.id.list);
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetFragment bottomSheet = new BottomSheetFragment();
                Bundle args = new Bundle();
                args.putString("uid", UID);
                args.putString("name",list_name);
                args.putString("aid",MID);
                args.putString("offer", offer);
                args.putString("admin",admin);
                args.putString("sub_mob",sub_mob);
                bottomSheet.setArguments(args);
                bottomSheet.show(getSupportFragmentManager(),bottomSheet.getTag());

            }
        });
        ImageView home_h = (ImageView)findViewById(R.id.home_h);
        home_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatScreen.this, NewNotification1.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });
        ll_home_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_home_new.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorAccent));
                home_new.setTextColor(getResources().getColor(R.color.colorAccent));
                img_home.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));
                Intent intent = new Intent(ChatScreen.this, mainlist_activity.class);
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });

        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_home.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorAccent));
                home.setTextColor(getResources().getColor(R.color.colorAccent));
                img_news.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                Intent intent = new Intent(getApplicationContext(), Directory_Notification1.class);
                intent.putExtra("uid",UID);
                intent.putExtra("mid",MID);
                intent.putExtra("from","dir");
                intent.putExtra("mobile",mobile);
                intent.putExtra("admin",admin);
                intent.putExtra("user_type",User_type);
                intent.putExtra("sb_id",Sub_id);
                intent.putExtra("aid",AID);
                intent.putExtra("pos",0);
                intent.putExtra("sub_mob",sub_mob);
                intent.putExtra("offer",offer);
                intent.putExtra("name",list_name);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();

            }
        });

        ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_home.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorAccent));
                news.setTextColor(getResources().getColor(R.color.colorAccent));
                img_event.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                Intent intent = new Intent(getApplicationContext(), Directory_Notification1.class);
                intent.putExtra("uid",UID);
                intent.putExtra("mid",MID);
                intent.putExtra("from","dir");
                intent.putExtra("mobile",mobile);
                intent.putExtra("admin",admin);
                intent.putExtra("user_type",User_type);
                intent.putExtra("sb_id",Sub_id);
                intent.putExtra("aid",AID);
                intent.putExtra("pos",3);
                intent.putExtra("sub_mob",sub_mob);
                intent.putExtra("offer",offer);
                intent.putExtra("name",list_name);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();


            }
        });
        ll_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_chat.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));
                img_home.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorAccent));
                event.setTextColor(getResources().getColor(R.color.colorAccent));

                Intent intent = new Intent(getApplicationContext(), Directory_Notification1.class);
                intent.putExtra("uid",UID);
                intent.putExtra("mid",MID);
                intent.putExtra("from","dir");
                intent.putExtra("mobile",mobile);
                intent.putExtra("admin",admin);
                intent.putExtra("user_type",User_type);
                intent.putExtra("sb_id",Sub_id);
                intent.putExtra("aid",AID);
                intent.putExtra("pos",4);
                intent.putExtra("sub_mob",sub_mob);
                intent.putExtra("offer",offer);
                intent.putExtra("name",list_name);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    private void fetchList() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.example/demo/be-konnected-chat/v1/index.php/get_chat_list" + "?id=" + MID + "&dir_id=" + UID, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject resp = new JSONObject(response);
                    JSONArray jsonArray = resp.getJSONArray("messages");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        other_userid = jsonObject.optString("other_user_id");
                        String other_name = jsonObject.optString("name");
                        String other_pic = jsonObject.optString("photo");
                        String other_batch = jsonObject.optString("batch");
                        String other_branch = jsonObject.optString("branch");
                        String other_message = jsonObject.optString("message");
                        if (jsonObject.has("message")) {
                            if (other_message.equals(""))
                                other_message = "Image";
                        }
                        String other_time = jsonObject.optString("sentat");
                        String other_date = jsonObject.optString("date");
                        String other_type = jsonObject.optString("type");

                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                        if(other_type.equals("single")) {

                            count = sharedPreferences.getInt(AppConstants.PREF_NOTIFICATION_IND_CHAT_KEY + other_userid, 0);
                        }
                        else if(other_type.equals("group")){

                            other_userid = "0";
                           count = sharedPreferences.getInt(AppConstants.PREF_NOTIFICATION_CHAT_KEY +other_userid+UID, 0);
                        }
                        else {

                            count = sharedPreferences.getInt(AppConstants.PREF_NOTIFICATION_CHAT_GRP+other_userid+UID,0);
                        }

                        if (!(other_type.equals("single")) && !(other_type.equals("group"))) {

                            String[] parts = other_name.split("-");
                            String first = parts[0];
                            String second = parts[1];
                            if (first.contains("Working_at")) {
                                other_name = "Company" + "-" + second;
                            }
                        }
                        Message message = new Message(other_userid, other_name, other_pic, other_batch, other_branch, other_message, other_time, other_date, other_type, String.valueOf(count));
                        messages.add(message);
                    }

                    adapter = new ChatAdapter(ChatScreen.this, messages,UID,list_name);
                    listView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        ZoomableApplication.getInstance().addToRequestQueue(stringRequest);
    }

    public void updateNotificationCount() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int news_count = sharedPreferences.getInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
        int job_count = sharedPreferences.getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
        int event_count = sharedPreferences.getInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
        int chat_count = sharedPreferences.getInt(AppConstants.PREF_TOTAL_COUNT+UID,0);

        if (job_count > 0) {
            mNotificationTextView.setText(job_count + "");
            mNotificationTextView.setVisibility(View.VISIBLE);
        } else {
            mNotificationTextView.setVisibility(View.GONE);
        }

        if(news_count > 0) {
            notification_count_news.setText(news_count+"");
            notification_count_news.setVisibility(View.VISIBLE);
        }
        else {
            notification_count_news.setVisibility(View.GONE);
        }

        if(event_count > 0) {
            notification_count_event.setText(event_count+"");
            notification_count_event.setVisibility(View.VISIBLE);
        }
        else {
            notification_count_event.setVisibility(View.GONE);
        }

        if (chat_count > 0) {
            mNotificationChat.setText(String.valueOf(chat_count));
            mNotificationChat.setVisibility(View.VISIBLE);
        } else {
            mNotificationChat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNotificationCount();
        messages = new ArrayList<>();
        adapter = new ChatAdapter(ChatScreen.this, messages,UID,list_name);
        listView.setAdapter(adapter);
        fetchList();

        img_home.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
        home.setTextColor(getResources().getColor(R.color.black));
        img_news.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
        news.setTextColor(getResources().getColor(R.color.black));
        event.setTextColor(getResources().getColor(R.color.black));
        img_event.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.black));
        img_chat.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorAccent));
        chat.setTextColor(getResources().getColor(R.color.colorAccent));
        isResumed_Chat = true;
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNotificationCount();
                if (intent.getAction().equals("pushNotification_alumni")) {
                    name = intent.getStringExtra("name");
                    message = intent.getStringExtra("message");
                    id = intent.getStringExtra("id");
                    chat_image  = intent.getStringExtra("chat_image");
                    user_pic = intent.getStringExtra("user_pic");
                    branch = intent.getStringExtra("branch");
                    batch = intent.getStringExtra("batch");
                    dir_id = intent.getStringExtra("dir_id");
                    time = intent.getStringExtra("time");
                    type = intent.getStringExtra("type");
                    group_name = intent.getStringExtra("group_name");
                    group_image = intent.getStringExtra("group_image");

                    int size = messages.size();

                    if(type.equals("group")){

                        id = "0";
                    }
                    try {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if(type.equals("group")) {

                                    id = "0";
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    int count = sharedPreferences.getInt(AppConstants.PREF_NOTIFICATION_CHAT_KEY+id+dir_id,0);

                                    Message message1 = new Message("0",group_name,group_image,"","Group Chat",message,time,"",type,String.valueOf(count));

                                    for(int i = 0; i<messages.size();i++) {

                                        if (messages.get(i).getOtherUserid().equals(id)) {
                                            messages.remove(i);
                                            messages.add(0, message1);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                else if(type.equals("single")) {

                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    int count = sharedPreferences.getInt(AppConstants.PREF_NOTIFICATION_IND_CHAT_KEY + id, 0);
                                    Message message1 = new Message(id, name, user_pic, batch, branch, message, time, "", type, String.valueOf(count));

                                    for(int i = 0; i<messages.size();i++) {

                                        if (messages.get(i).getOtherUserid().equals(id)) {
                                            messages.remove(i);
                                            messages.add(0, message1);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                else {

                                    String[] parts = group_name.split("-");
                                    String first = parts[0];
                                    String second = parts[1];
                                    if (first.contains("working_at")) {
                                        group_name = "Company" + "-" + second;
                                    }

                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    int count = sharedPreferences.getInt(AppConstants.PREF_NOTIFICATION_CHAT_GRP+id+dir_id,0);

                                    Message message1 = new Message(id,group_name,group_image,"","Group Chat",message,time,"",type,String.valueOf(count));

                                    for(int i = 0; i<messages.size();i++) {

                                        if (messages.get(i).getOtherUserid().equals(id)) {
                                            messages.remove(i);
                                            messages.add(0, message1);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }, 2000);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification_alumni"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
        isResumed_Chat = false;
        mainlist_activity.isResumedMain = false;
    }

    public void updateData(String id0, String message0){

    }
}
