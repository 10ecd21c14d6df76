/*
 * Holds one row of chat data in two shapes: an inbox conversation (other party, type, unread
 * count) or a message of an open thread (sender id, sending state, picture). Each constructor sets
 * only its own shape's fields, so the rest keep Java defaults: userId 0 in a conversation, and a
 * null type, count and otherUserid in a thread message. Status is the only field that can change
 * after construction; ThreadAdapter1 rewrites it when a send completes.
 */
package com.norrerio.studentkonnect.chat;

import android.graphics.Bitmap;

/**
 * A chat message in a thread, or a conversation in the inbox with its last message and unread
 * count.
 */
public class Message {
	/**
	 * ThreadAdapter1 compares this with the viewer's id to place a message on the right as the
	 * viewer's own.
	 */
	private int userId;
	private String otherUserid;
	private String message;
	private String sentAt;
	private String name;
	private String status;
	private String userPic;
	private String chatImage;
	/**
	 * When set, ThreadAdapter1 shows this bitmap ahead of the chatImage address and makes it
	 * non-tappable.
	 */
	private Bitmap bitmap;
	private String date;
	private String batch;
	private String branch;
	private String sendId;
	private String type;
	/**
	 * Kept as text; ChatAdapter hides the unread badge only for "0".
	 */
	private String count;

	/** A conversation of the inbox. */
	public Message(String otherUserid, String name, String userPic, String batch, String branch, String message,
			String sentAt, String date, String type, String count) {
		this.otherUserid = otherUserid;
		this.name = name;
		this.userPic = userPic;
		this.batch = batch;
		this.branch = branch;
		this.message = message;
		this.sentAt = sentAt;
		this.date = date;
		this.type = type;
		this.count = count;
	}

	/** A message of a thread. */
	public Message(int userId, String message, String sentAt, String name, String status, String userPic,
			String chatImage, Bitmap bitmap, String date, String batch, String branch, String sendId) {
		this.userId = userId;
		this.message = message;
		this.sentAt = sentAt;
		this.name = name;
		this.status = status;
		this.userPic = userPic;
		this.chatImage = chatImage;
		this.bitmap = bitmap;
		this.date = date;
		this.batch = batch;
		this.branch = branch;
		this.sendId = sendId;
	}

	public int getUserId() { return userId; }
	public String getOtherUserid() { return otherUserid; }
	public String getMessage() { return message; }
	public String getSentAt() { return sentAt; }
	public String getName() { return name; }
	public String getStatus() { return status; }
	/**
	 * ThreadAdapter1.updateData uses this to turn "sending" into the server's state.
	 */
	public void setStatus(String status) { this.status = status; }
	public String getUserPic() { return userPic; }
	public String getChatImage() { return chatImage; }
	public Bitmap getBitmap() { return bitmap; }
	public String getDate() { return date; }
	public String getBatch() { return batch; }
	public String getBranch() { return branch; }
	public String getSendId() { return sendId; }
	public String getType() { return type; }
	public String getCount() { return count; }
}
