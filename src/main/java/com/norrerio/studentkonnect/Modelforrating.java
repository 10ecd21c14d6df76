/*
 * Mutable holder for one entry of a buzz's likes or comments list. It keeps the person, their
 * comment and date, the reply count, the latest comment with its time, and up to five comment
 * photos. Every field starts null and is set through its own setter, so readers must allow for
 * null in any field that was not filled.
 */
package com.norrerio.studentkonnect;

/**
 * One person who liked or commented on a buzz, with their latest reply and comment pictures.
 */
public class Modelforrating {
	/**
	 * Identity and location fields of the person. reply_count is kept as text and never parsed
	 * here.
	 */
	private String id, name, comments, date, image, user_id, tower, flat, reply_count;
	/**
	 * Details of the latest comment and its author, kept apart from the entry's own name and
	 * comments.
	 */
	private String last_comment, comment_ts, comment_img, user_name, user_photo;
	/**
	 * Five fixed photo slots, each with its own getter and setter; slots that are not filled stay
	 * null.
	 */
	private String comment_photo, comment_photo1, comment_photo2, comment_photo3, comment_photo4;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getComments() { return comments; }
	public void setComments(String comments) { this.comments = comments; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getUser_id() { return user_id; }
	public void setUser_id(String user_id) { this.user_id = user_id; }
	public String getTower() { return tower; }
	public void setTower(String tower) { this.tower = tower; }
	public String getFlat() { return flat; }
	public void setFlat(String flat) { this.flat = flat; }
	public String getReply_count() { return reply_count; }
	public void setReply_count(String reply_count) { this.reply_count = reply_count; }
	public String getLast_comment() { return last_comment; }
	public void setLast_comment(String last_comment) { this.last_comment = last_comment; }
	public String getComment_ts() { return comment_ts; }
	public void setComment_ts(String comment_ts) { this.comment_ts = comment_ts; }
	public void setComment_img(String comment_img) { this.comment_img = comment_img; }
	public String getUser_name() { return user_name; }
	public void setUser_name(String user_name) { this.user_name = user_name; }
	public String getUser_photo() { return user_photo; }
	public void setUser_photo(String user_photo) { this.user_photo = user_photo; }
	public String getComment_photo() { return comment_photo; }
	public void setComment_photo(String comment_photo) { this.comment_photo = comment_photo; }
	public String getComment_photo1() { return comment_photo1; }
	public void setComment_photo1(String comment_photo1) { this.comment_photo1 = comment_photo1; }
	public String getComment_photo2() { return comment_photo2; }
	public void setComment_photo2(String comment_photo2) { this.comment_photo2 = comment_photo2; }
	public String getComment_photo3() { return comment_photo3; }
	public void setComment_photo3(String comment_photo3) { this.comment_photo3 = comment_photo3; }
	public String getComment_photo4() { return comment_photo4; }
	public void setComment_photo4(String comment_photo4) { this.comment_photo4 = comment_photo4; }
}
