/*
 * Mutable holder for one directory's listing fields. Every field starts null and is filled through
 * its own setter with no checks or conversion, so readers must handle null for anything that was
 * not set.
 */
package com.norrerio.studentkonnect;

/**
 * A directory that the user may download, join or has asked to join, as the directory list shows it.
 */
public class DirectoryModel {
	private String type;
	private String name;
	private String id;
	private String desc;
	private String image;
	/**
	 * Kept as text exactly as set; nothing here parses it into a number.
	 */
	private String count;
	private String approve;
	private String admin_name;
	private String admin_mobile;
	private String admin_email;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getApprove() {
		return approve;
	}

	public void setApprove(String approve) {
		this.approve = approve;
	}

	public String getAdmin_name() {
		return admin_name;
	}

	public void setAdmin_name(String admin_name) {
		this.admin_name = admin_name;
	}

	public String getAdmin_mobile() {
		return admin_mobile;
	}

	public void setAdmin_mobile(String admin_mobile) {
		this.admin_mobile = admin_mobile;
	}

	public String getAdmin_email() {
		return admin_email;
	}

	public void setAdmin_email(String admin_email) {
		this.admin_email = admin_email;
	}
}
