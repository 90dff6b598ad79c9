/*
 * Plain holder of seven string values, each with a getter and setter that return or store the
 * field unchanged, plus three setters that accept a value and ignore it.
 */
package com.meltavan.activity;

public class ItemData {

    /**
     * These fields are package-private, so classes in this package can read or write them without
     * the accessors. None has an initial value, so each is null until its setter runs.
     */
    String title, hint, notes, category, summary, extra, count;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    // The value is not kept.
    public void setLabel(String label) {
    }

    // The value is not kept.
    public void setDescription(String description) {
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // The value is not kept.
    public void setSubtitle(String subtitle) {
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
