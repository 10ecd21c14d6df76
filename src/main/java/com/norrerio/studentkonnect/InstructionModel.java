/*
 * Immutable holder for one event entry, set once through the constructor and read through getters.
 */
package com.norrerio.studentkonnect;

/**
 * One event of a directory as the event lists show it, with who is going.
 */
public class InstructionModel {
	private final String title, description, directory, time, image, eventDate, eventVenue, not_id, dir_id;
	private final String notifIds, notifUrls, category, total_att, pic, pic1;

	/**
	 * All fifteen arguments are Strings, so a swapped pair still compiles. Callers must keep this
	 * exact order: title, description, directory, time, image, date and venue, then the id, link,
	 * category, attendance and picture fields.
	 */
	public InstructionModel(String title, String description, String directory, String time, String image,
			String eventDate, String eventVenue, String not_id, String dir_id, String notifIds, String notifUrls,
			String category, String total_att, String pic, String pic1) {
		this.title = title;
		this.description = description;
		this.directory = directory;
		this.time = time;
		this.image = image;
		this.eventDate = eventDate;
		this.eventVenue = eventVenue;
		this.not_id = not_id;
		this.dir_id = dir_id;
		this.notifIds = notifIds;
		this.notifUrls = notifUrls;
		this.category = category;
		this.total_att = total_att;
		this.pic = pic;
		this.pic1 = pic1;
	}

	public String getTitle() { return title; }
	public String getDescription() { return description; }
	public String getDirectory() { return directory; }
	public String getTime() { return time; }
	public String getImage() { return image; }
	public String getEventDate() { return eventDate; }
	public String getEventVenue() { return eventVenue; }
	public String getNot_id() { return not_id; }
	public String getDir_id() { return dir_id; }
	public String getCategory() { return category; }
	public String getTotal_att() { return total_att; }
	public String getPic() { return pic; }
	public String getPic1() { return pic1; }
}
