/*
 * Fills a ListView with inbox conversations, one Message each, reusing row views and setting every
 * field on each bind so a recycled row keeps nothing from its last item. uid is the directory id:
 * it is sent to ChatActivity as "dir_id" and also builds the path of bare photo names. A tap
 * starts ChatActivity with the same set of extras that NotificationHandler builds, so a
 * conversation opens the same way from the inbox and from a notification.
 */
package com.norrerio.studentkonnect.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrerio.studentkonnect.R;

import java.util.ArrayList;

/**
 * The conversations of a directory's chat inbox: photo, name, last message, time and unread count.
 * A tap opens the conversation.
 */
public class ChatAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<Message> messages;
    private final String uid;
    private final String listName;

    public ChatAdapter(Activity activity, ArrayList<Message> messages, String uid, String listName) {
        this.activity = activity;
        this.messages = messages;
        this.uid = uid;
        this.listName = listName;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when the list offers no old row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.chat_list_row, parent, false);
        }
        final Message message = messages.get(position);
        // The photo is resolved once, so Glide and the tap's "user_img" extra get the same
        // address.
        final String photo = photoUrl(message.getUserPic());
        ((TextView) convertView.findViewById(R.id.name)).setText(message.getName());
        ((TextView) convertView.findViewById(R.id.message)).setText(message.getMessage());
        ((TextView) convertView.findViewById(R.id.time)).setText(message.getSentAt());
        TextView count = convertView.findViewById(R.id.count);
        // count is a String, so setText shows its text instead of reading it as a string resource
        // id.
        count.setText(message.getCount());
        // Only the exact string "0" hides the badge; any other value, null included, leaves it
        // visible.
        count.setVisibility("0".equals(message.getCount()) ? View.GONE : View.VISIBLE);
        ImageView image = convertView.findViewById(R.id.user_img);
        Glide.with(activity).load(photo).placeholder(R.drawable.user1).into(image);
        // A new listener is set on every bind, so a reused row opens the conversation it now shows
        // and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("dir_id", uid);
                intent.putExtra("dir_name", listName);
                intent.putExtra("type", message.getType());
                intent.putExtra("otheruserid", message.getOtherUserid());
                intent.putExtra("name", message.getName());
                intent.putExtra("user_img", photo);
                intent.putExtra("enduser_batch", message.getBatch());
                intent.putExtra("enduser_branch", message.getBranch());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    /** A bare photo file name lies in the directory's upload folder; a URL stays as it is. */
    private String photoUrl(String photo) {
        // null becomes "", an empty name stays empty and anything starting with "http" (https too)
        // passes unchanged. A bare name such as a.jpg with uid 7 becomes the upload folder path
        // ending in 7/a.jpg.
        if (photo == null || photo.isEmpty() || photo.startsWith("http")) return photo == null ? "" : photo;
        return "https://chat-server.example/demo/we-connect/user_photo_upload/" + uid + "/" + photo;
    }
}
