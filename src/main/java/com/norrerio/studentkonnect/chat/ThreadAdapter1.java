/*
 * Binds one conversation's messages into recycled RecyclerView rows. A message counts as the
 * viewer's own when its user id equals userId; own messages sit at the end side with a sending
 * state, while others sit at the start side with the sender's name in group chats. The message
 * list and imgs are kept as given, so the caller can add to the list and call notify. updateData
 * changes statuses in that same list. A picture shows either a local bitmap or a loaded address,
 * and tapping a loaded one opens ImageShow_Buzz over every image in imgs.
 */
package com.norrerio.studentkonnect.chat;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrerio.studentkonnect.ImageShow_Buzz;
import com.norrerio.studentkonnect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation: the user's own on the right with their sending state, the
 * others' on the left with the sender's name in a group. A picture opens full screen.
 */
public class ThreadAdapter1 extends RecyclerView.Adapter<ThreadAdapter1.ViewHolder> {
    private final Context context;
    private final List<Message> messages;
    private final int userId;
    private final ArrayList<String> imgs;
    private final String type;

    public ThreadAdapter1(Context context, List<Message> messages, int userId, String status, ArrayList<String> imgs, String type) {
        this.context = context;
        this.messages = messages;
        this.userId = userId;
        this.imgs = imgs;
        this.type = type;
    }

    /** Gives every message still being sent the new state ("send" once the server has it). */
    public void updateData(String status) {
        // Only an exact "sending" status changes. With two "sending" messages and one "send", both
        // sending ones take the new value, and then every row is redrawn.
        for (Message message : messages) {
            if ("sending".equals(message.getStatus())) message.setStatus(status);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_thread_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Message message = messages.get(position);
        // Inbox-shaped messages have userId 0, so they only count as own when userId is also 0.
        boolean own = message.getUserId() == userId;
        holder.bubble.setGravity(own ? Gravity.END : Gravity.START);
        holder.bubble.setBackgroundResource(own ? R.drawable.layout_cat : R.drawable.layout_empty);
        ((LinearLayout.LayoutParams) holder.bubble.getLayoutParams()).gravity = own ? Gravity.END : Gravity.START;
        holder.name.setText(message.getName());
        // The name is shown only on others' messages outside "single" chats, where the speaker
        // would otherwise be unclear.
        holder.name.setVisibility(own || "single".equals(type) ? View.GONE : View.VISIBLE);
        holder.message.setText(message.getMessage());
        // A picture-only message has no text, so its text view is hidden and leaves no empty gap.
        holder.message.setVisibility(message.getMessage() == null || message.getMessage().isEmpty() ? View.GONE : View.VISIBLE);
        holder.time.setText(message.getDate() + " " + message.getSentAt());
        // Every status other than "sending", null included, reads as "Sent"; only own messages
        // show it.
        holder.status.setText("sending".equals(message.getStatus()) ? "Sending..." : "Sent");
        holder.status.setVisibility(own ? View.VISIBLE : View.GONE);
        final String image = message.getChatImage();
        if (message.getBitmap() != null) {
            holder.image.setVisibility(View.VISIBLE);
            // Clearing cancels any Glide load still pending for this reused view, so a late image
            // can't cover the bitmap, and removing the listener keeps a local picture from opening
            // the viewer.
            Glide.with(context).clear(holder.image);
            holder.image.setOnClickListener(null);
            holder.image.setImageBitmap(message.getBitmap());
        } else if (image != null && !image.isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(image).placeholder(R.drawable.loading45).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ImageShow_Buzz.class);
                    intent.putExtra("img", imgs.toArray(new String[0]));
                    // indexOf matches the exact address; when the address isn't in imgs, -1
                    // becomes 0 and the viewer opens at the first image.
                    intent.putExtra("pos", Math.max(0, imgs.indexOf(image)));
                    context.startActivity(intent);
                }
            });
        } else {
            // Each branch sets the visibility, so a reused row that held a picture doesn't keep
            // showing it for a text message.
            holder.image.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Finds each child view once per inflated row, so binds don't search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout bubble;
        final TextView name, message, time, status;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            bubble = view.findViewById(R.id.bubble);
            name = view.findViewById(R.id.name);
            message = view.findViewById(R.id.message);
            time = view.findViewById(R.id.time);
            status = view.findViewById(R.id.status);
            image = view.findViewById(R.id.chat_image);
        }
    }
}
