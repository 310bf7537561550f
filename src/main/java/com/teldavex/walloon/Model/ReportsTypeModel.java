/*
 * A mutable row describing one report type and its download state: a name, an integer progress, a
 * count text, a label text, whether it is downloaded, whether it is queued, and where its file is
 * stored. The two constructors differ only in the stored location. Every field has a getter and a
 * setter, so a row can be updated in place as its progress or state changes.
 */
package com.teldavex.walloon.Model;

public class ReportsTypeModel {
    private String type;
    private int progressComplet;
    private String completeCount;
    private String isdownloadtext;
    private boolean isdownload;
    private boolean isinQue;
    /**
     * Initialized to an empty string so the six-argument constructor leaves it non-null; the
     * seven-argument constructor overwrites it, possibly with null.
     */
    private String fileStoredLocation="";

    /**
     * Leaves fileStoredLocation as the empty string from its initializer.
     */
    public ReportsTypeModel(String type, int progressComplet, String completeCount, String isdownloadtext,boolean isdownload,boolean isinQue) {
        this.type = type;
        this.progressComplet = progressComplet;
        this.completeCount = completeCount;
        this.isdownloadtext = isdownloadtext;
        this.isdownload=isdownload;
        this.isinQue=isinQue;
    }


    /**
     * Makes the same assignments as the six-argument constructor, plus the stored location.
     */
    public ReportsTypeModel(String type, int progressComplet, String completeCount, String isdownloadtext,boolean isdownload,boolean isinQue,String fileStoredLocation) {
        this.type = type;
        this.progressComplet = progressComplet;
        this.completeCount = completeCount;
        this.isdownloadtext = isdownloadtext;
        this.isdownload=isdownload;
        this.isinQue=isinQue;
        this.fileStoredLocation=fileStoredLocation;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * No range is enforced: any int, negative or above a hundred, is stored and returned as given.
     */
    public int getProgressComplet() {
        return progressComplet;
    }

    public void setProgressComplet(int progressComplet) {
        this.progressComplet = progressComplet;
    }

    public String getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public String getIsdownloadtext() {
        return isdownloadtext;
    }

    public void setIsdownloadtext(String isdownloadtext) {
        this.isdownloadtext = isdownloadtext;
    }

    public boolean isIsdownload() {
        return isdownload;
    }

    public void setIsdownload(boolean isdownload) {
        this.isdownload = isdownload;
    }

    public boolean isIsinQue() {
        return isinQue;
    }

    public void setIsinQue(boolean isinQue) {
        this.isinQue = isinQue;
    }

    public String getFileStoredLocation() {
        return fileStoredLocation;
    }

    public void setFileStoredLocation(String fileStoredLocation) {
        this.fileStoredLocation = fileStoredLocation;
    }
}
