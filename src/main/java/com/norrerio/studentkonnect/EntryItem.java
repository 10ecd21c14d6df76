/*
 * Immutable, serializable record of one person, so lists of them can travel inside a Bundle
 * between screens.
 */
package com.norrerio.studentkonnect;

import java.io.Serializable;

public class EntryItem implements Serializable {
    public final String name,mobile,img,id,batch,branch;

    /**
     * The second argument, number, is stored as mobile; callers pass the photo third and the id
     * fourth.
     */
    public EntryItem(String name, String number,String img,String id,String batch,String branch) {
        this.name = name;
        this.mobile = number;
        this.img = img;
        this.id=id;
        this.batch =batch;
        this.branch=branch;
    }

    public String getId() {
        return id;
    }

    public String getBatch() {
        return batch;
    }

    public String getBranch() {
        return branch;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getMobile() {
        return mobile;
    }

}
