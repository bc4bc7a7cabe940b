/*
 * Holds one note as four Strings; being Serializable, it can be written out whole, since every
 * field type is a String.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * 一条便签;color 为颜色序号。
 */
public class NoteBean implements Serializable {

    private String noteId;
    private String content;
    /**
     * color is text, so using it as a number needs Integer.parseInt, which throws
     * NumberFormatException on a value that is not a plain integer.
     */
    private String color;
    private String editTime;

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }
}
