package com.brirofen.videoconverter;

/**
 * One row of FragmentMerge's file list: the file's display name, its content uri (or the
 * placeholder's hint) and the icon that tells a chosen file from the empty row.
 */
public class QQ {
    private String name;
    private String content;
    private int drawableRes;

    public QQ(String name, String content, String time, int drawableRes) {
        this.name = name;
        this.content = content;
        this.drawableRes = drawableRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setdrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    // Every row is a plain file row; no row is a group.
    public boolean isQun() {
        return false;
    }
}
