/*
 * Holds one feed item as a set of String fields. The fields are filled by one of many all-String
 * constructors chosen by argument count, by setters, or by reading strings from a Parcel in a
 * fixed order. News_Detail builds its items through the 14-argument constructor. Every field is a
 * String, so default Java serialization covers the whole object. Any field that the chosen
 * constructor skips stays null until a setter fills it.
 */
package com.norrerio.studentkonnect;

import android.os.Parcel;

import java.io.Serializable;

public class NotificationModel implements Serializable {
    /**
     * With no serialVersionUID declared, Java derives one from the class members, so adding or
     * removing a field changes the serialized form these objects read back with.
     */
    private String title, description, directory,time,image,eventDate,eventVenue,detail,link,not_id,dir_id,
    publish_by,tower,flat,user_img,blank,pmobile,nid,Notification_ID,category,img1,img2,img3,img4,img5,uid,
            total_like,total_comm,user_like;

    /**
     * mid and publish_through are filled only by the 31-argument constructor or their setters.
     * source and source_url also come from the 6- and 8-argument constructors and the Parcel.
     */
    private String mid,publish_through,source,source_url;

    /**
     * Filled only by the 31-argument constructor or setEvent_toDate; the Parcel constructor leaves
     * it null.
     */
    private String event_toDate;

    /**
     * These are package-private with getters but no setters. sub_status, assign_attach and
     * assign_date come only from the 29-argument constructor, and subject from the 26- and
     * 29-argument ones.
     */
    String sub_date,subject,sub_status,assign_attach,assign_date;

    /**
     * Reads 36 strings in exactly this order, so whatever wrote the Parcel must write the same
     * fields in the same sequence. Note that source_url comes before source and doc2_title before
     * doc1_title. Fields not read here, such as mid, event_toDate, sub_date, image_thumb and the
     * doc_img and doc_count values, stay null. The class is Serializable, not Parcelable, and this
     * constructor is protected, so only same-package code or subclasses can call it.
     */
    protected NotificationModel(Parcel in) {
        title = in.readString();
        description = in.readString();
        directory = in.readString();
        time = in.readString();
        image = in.readString();
        eventDate = in.readString();
        eventVenue = in.readString();
        detail = in.readString();
        link = in.readString();
        not_id = in.readString();
        dir_id = in.readString();
        publish_by = in.readString();
        tower = in.readString();
        flat = in.readString();
        user_img = in.readString();
        blank = in.readString();
        pmobile = in.readString();
        nid = in.readString();
        Notification_ID = in.readString();
        category = in.readString();
        img1 = in.readString();
        img2 = in.readString();
        img3 = in.readString();
        img4 = in.readString();
        img5 = in.readString();
        uid = in.readString();
        total_like = in.readString();
        total_comm = in.readString();
        user_like = in.readString();
        source_url = in.readString();
        source = in.readString();
        doc1 = in.readString();
        doc2 = in.readString();
        doc2_title = in.readString();
        doc1_title = in.readString();
        url = in.readString();
    }

    /**
     * The getters from here to getSubject have no matching setters, so these values reach the
     * object only through constructors or direct same-package field access.
     */
    public String getAssign_date() {
        return assign_date;
    }

    public String getAssign_attach() {
        return assign_attach;
    }

    public String getSub_status() {
        return sub_status;
    }

    public String getSub_date() {
        return sub_date;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * doc1 and doc2 come from the 14-, 26-, 29- and 31-argument constructors and the Parcel.
     * doc1_title and doc2_title come only from the 14- and 31-argument ones, the Parcel and
     * setters.
     */
    private String doc1,doc2,doc2_title,doc1_title;

    /**
     * The four doc_img and doc_count values are set only by the 14-argument constructor, where
     * News_Detail passes the attachment image names and PDF counts from JSON.
     */
    public String getDoc_img1() {
        return doc_img1;
    }

    public String getDoc_img2() {
        return doc_img2;
    }

    public String getDoc_count1() {
        return doc_count1;
    }

    public String getDoc_count2() {
        return doc_count2;
    }

    /**
     * The counts stay as the strings read from JSON, for example "3", so any numeric use has to
     * parse them.
     */
    String doc_img1,doc_img2,doc_count1,doc_count2;
    /**
     * image_thumb is set only by the two-argument constructor or setImage_thumb. The 14-argument
     * constructor puts News_Detail's stripped image name into image and leaves this field null.
     */
    private String url,image_thumb;

    public String getPublish_through() {
        return publish_through;
    }

    public void setPublish_through(String publish_through) {
        this.publish_through = publish_through;
    }

    public String getImage_thumb() {
        return image_thumb;
    }

    public void setImage_thumb(String image_thumb) {
        this.image_thumb = image_thumb;
    }

    public String getDoc2_title() {
        return doc2_title;
    }

    public void setDoc2_title(String doc2_title) {
        this.doc2_title = doc2_title;
    }

    public String getDoc1_title() {
        return doc1_title;
    }

    public void setDoc1_title(String doc1_title) {
        this.doc1_title = doc1_title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource_url() {
        return source_url;
    }

    public String getEvent_toDate() {
        return event_toDate;
    }

    public void setEvent_toDate(String event_toDate) {
        this.event_toDate = event_toDate;
    }

    public String getDoc1() {
        return doc1;
    }

    public void setDoc1(String doc1) {
        this.doc1 = doc1;
    }

    public String getDoc2() {
        return doc2;
    }

    public void setDoc2(String doc2) {
        this.doc2 = doc2;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getTotal_like() {
        return total_like;
    }

    public void setTotal_like(String total_like) {
        this.total_like = total_like;
    }

    public String getTotal_comm() {
        return total_comm;
    }

    public void setTotal_comm(String total_comm) {
        this.total_comm = total_comm;
    }

    public String getUser_like() {
        return user_like;
    }

    public void setUser_like(String user_like) {
        this.user_like = user_like;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * url is set by the 22-, 26- and 29-argument constructors, setUrl and the Parcel. The
     * 31-argument constructor does not set it and takes source_url instead.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPublish_by() {
        return publish_by;
    }

    /**
     * Notification_ID and nid are separate fields. Notification_ID is set only by its setter and
     * the Parcel, while nid also comes from the 22-, 26-, 29- and 31-argument constructors.
     */
    public String getNotification_ID() {
        return Notification_ID;
    }

    public void setNotification_ID(String notification_ID) {
        // No this. is needed because the parameter differs from the field only in letter case.
        Notification_ID = notification_ID;
    }

    public void setPublish_by(String publish_by) {
        this.publish_by = publish_by;
    }

    public String getPmobile() {
        return pmobile;
    }

    public void setPmobile(String pmobile) {
        this.pmobile = pmobile;
    }

    /**
     * Every field starts null; callers fill values through setters.
     */
    public NotificationModel() {
    }

    /**
     * Sets only image and image_thumb; every other field stays null.
     */
    public NotificationModel(String image, String image_thumb) {
        this.image = image;
        this.image_thumb = image_thumb;
    }

    public String getTower() {
        return tower;
    }

    public void setTower(String tower) {
        this.tower = tower;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    /**
     * blank is assigned only by setBlank or the Parcel constructor; no other constructor takes it.
     */
    public String getBlank() {
        return blank;
    }

    public void setBlank(String blank) {
        this.blank = blank;
    }

    public String getDir_id() {
        return dir_id;
    }

    public void setDir_id(String dir_id) {
        this.dir_id = dir_id;
    }

    public String getImg1() {
        return img1;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg4() {
        return img4;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public String getImg5() {
        return img5;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }



    /**
     * These constructors differ only in how many String parameters they take, so each count must
     * stay unique: two all-String constructors of equal length would share a signature and fail to
     * compile. Here source and source_url sit between image and publish_by.
     */
    public NotificationModel(String title, String description, String directory, String time, String image,String source,String source_url, String publish_by) {
        this.title = title;
        this.description = description;
        this.directory = directory;
        this.time = time;
        this.image = image;
        this.source = source;
        this.source_url = source_url;
        this.publish_by = publish_by;

    }

    /**
     * Unlike the 5-argument form below, this one takes no directory, so time is the third argument
     * here but the fourth there. Calling the wrong length shifts every later value by one field.
     */
    public NotificationModel(String title, String description, String time, String image) {
        this.title = title;
        this.description = description;
        this.time = time;
        this.image = image;
    }

    public NotificationModel(String title, String description, String directory ,String time, String image) {
        this.title = title;
        this.description = description;
        this.directory = directory;
        this.time = time;
        this.image = image;
    }

    /**
     * The 4-argument set plus source and source_url; directory and publish_by stay null.
     */
    public NotificationModel(String title, String description, String time, String image,String source,String source_url) {
        this.title = title;
        this.description = description;
        this.time = time;
        this.image = image;
        this.source = source;
        this.source_url = source_url;
    }

    /**
     * News_Detail uses this constructor for its news pages. Its image argument is the thumbnail
     * name with "_thumb" removed, and image_thumb is left null.
     */
    public NotificationModel(String title, String description, String directory, String time, String image, String publish_by,String doc1,String doc2,String doc1_title,String doc2_title,String doc_img1,String doc_img2,String doc_count1,String doc_count2) {
        this.title = title;
        this.description = description;
        this.directory = directory;
        this.time = time;
        this.image = image;
        this.publish_by = publish_by;
        this.doc1 = doc1;
        this.doc2 = doc2;
        this.doc1_title = doc1_title;
        this.doc2_title = doc2_title;
        this.doc_img1 = doc_img1;
        this.doc_img2 = doc_img2;
        this.doc_count1 = doc_count1;
        this.doc_count2 = doc_count2;

    }

    /**
     * Sets 22 fields in order, from title through user_like. Counters such as total_like stay
     * strings, so the caller must parse them before any arithmetic.
     */
    public NotificationModel(String title, String description, String directory, String time, String image,String publish_by, String tower, String flat, String user_img, String pmobile, String nid, String url,String category,String img1,String img2,String img3,String img4,String img5, String uid,String total_like,String total_comm,String user_like) {

        this.title = title;
        this.description = description;
        this.directory = directory;
        this.time = time;
        this.image = image;
        this.publish_by = publish_by;
        this.tower = tower;
        this.flat = flat;
        this.user_img = user_img;
        this.pmobile = pmobile;
        this.nid = nid;
        this.url = url;
        this.category = category;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
        this.img5 = img5;
        this.uid = uid;
        this.total_like = total_like;
        this.total_comm = total_comm;
        this.user_like = user_like;


    }

    /**
     * The 22-argument set plus doc1, doc2, sub_date and subject, in that order.
     */
    public NotificationModel(String title, String description, String directory, String time, String image,String publish_by, String tower, String flat, String user_img, String pmobile, String nid, String url,String category,String img1,String img2,String img3,String img4,String img5, String uid,String total_like,String total_comm,String user_like,String doc1,String doc2,String sub_date,String subject) {

        this.title = title;
        this.description = description;
        this.directory = directory;
        this.time = time;
        this.image = image;
        this.publish_by = publish_by;
        this.tower = tower;
        this.flat = flat;
        this.user_img = user_img;
        this.pmobile = pmobile;
        this.nid = nid;
        this.url = url;
        this.category = category;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
        this.img5 = img5;
        this.uid = uid;
        this.total_like = total_like;
        this.total_comm = total_comm;
        this.user_like = user_like;
        this.doc1 = doc1;
        this.doc2 = doc2;
        this.sub_date = sub_date;
        this.subject = subject;


    }


    /**
     * The 26-argument set plus sub_status, assign_attach and assign_date. It is the only
     * constructor that fills those three.
     */
    public NotificationModel(String title, String description, String directory, String time, String image,String publish_by,
                             String tower, String flat, String user_img, String pmobile, String nid, String url,String category,
                             String img1,String img2,String img3,String img4,String img5, String uid,String total_like,String total_comm,
                             String user_like,String doc1,String doc2,String sub_date,String subject,String sub_status,String assign_attach,String assign_date) {

        this.title = title;
        this.description = description;
        this.directory = directory;
        this.time = time;
        this.image = image;
        this.publish_by = publish_by;
        this.tower = tower;
        this.flat = flat;
        this.user_img = user_img;
        this.pmobile = pmobile;
        this.nid = nid;
        this.url = url;
        this.category = category;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
        this.img5 = img5;
        this.uid = uid;
        this.total_like = total_like;
        this.total_comm = total_comm;
        this.user_like = user_like;
        this.doc1 = doc1;
        this.doc2 = doc2;
        this.sub_date = sub_date;
        this.subject = subject;
        this.sub_status = sub_status;
        this.assign_attach = assign_attach;
        this.assign_date = assign_date;


    }

    /**
     * Takes no image argument, so image stays null. The document order is doc1, doc1_title, doc2,
     * doc2_title, which differs from the Parcel order. The last argument, subDate, fills sub_date.
     * It is the only constructor that sets mid, publish_through and event_toDate.
     */
    public NotificationModel(String title, String description, String directory, String time, String publish_by, String tower, String flat, String user_img, String pmobile,String nid,String category,String img1,String img2,String img3,String img4,String img5,String uid,String total_like,String total_comm,String user_like,String eventDate, String eventVenue, String event_toDate,String source_url, String mid, String publish_through, String doc1, String doc1_title, String doc2, String doc2_title,String subDate) {
        this.title = title;
        this.description = description;
        this.directory = directory;
        this.time = time;
        this.publish_by = publish_by;
        this.tower = tower;
        this.flat = flat;
        this.user_img = user_img;
        this.pmobile = pmobile;
        this.nid = nid;
        this.category = category;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
        this.img5 = img5;
        this.uid = uid;
        this.total_like = total_like;
        this.total_comm = total_comm;
        this.user_like = user_like;
        this.eventDate = eventDate;
        this.eventVenue = eventVenue;
        this.event_toDate = event_toDate;
        this.source_url = source_url;
        this.mid = mid;
        this.publish_through = publish_through;
        this.doc1 = doc1;
        this.doc1_title = doc1_title;
        this.doc2 = doc2;
        this.doc2_title = doc2_title;
        this.sub_date = subDate;
    }

    public String getTitle() {
        return title;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * detail and link have setters, but no public constructor assigns them; apart from the
     * setters, only the Parcel constructor fills them.
     */
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * The only constructor that sets not_id and dir_id. eventDate and eventVenue are set here and
     * by the 31-argument form.
     */
    public NotificationModel(String title, String description, String directory, String time, String image, String eventDate, String eventVenue, String not_id, String dir_id) {
        this.title = title;
        this.description = description;
        this.directory = directory;
        this.time = time;
        this.image = image;
        this.eventDate = eventDate;
        this.eventVenue = eventVenue;
        this.not_id = not_id;
        this.dir_id = dir_id;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public String getEventVenue() {
        return eventVenue;
    }

    public void setEventVenue(String eventVenue) {
        this.eventVenue = eventVenue;
    }

    public String getNot_id() {
        return not_id;
    }

    public void setNot_id(String not_id) {
        this.not_id = not_id;
    }

    @Override
    public String toString() {
        // Includes only the 17 fields from title through pmobile, so nid, category, images,
        // counters and documents never appear. A null field prints inside quotes, as in
        // description='null'.
        return "NotificationModel{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", directory='" + directory + '\'' +
                ", time='" + time + '\'' +
                ", image='" + image + '\'' +
                ", eventDate='" + eventDate + '\'' +
                ", eventVenue='" + eventVenue + '\'' +
                ", detail='" + detail + '\'' +
                ", link='" + link + '\'' +
                ", not_id='" + not_id + '\'' +
                ", dir_id='" + dir_id + '\'' +
                ", publish_by='" + publish_by + '\'' +
                ", tower='" + tower + '\'' +
                ", flat='" + flat + '\'' +
                ", user_img='" + user_img + '\'' +
                ", blank='" + blank + '\'' +
                ", pmobile='" + pmobile + '\'' +
                '}';
    }


}
