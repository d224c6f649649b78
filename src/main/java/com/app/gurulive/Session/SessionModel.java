package com.app.gurulive.Session;

/**
 * One past session, as the past sessions reply lists it.
 */
public class SessionModel {
    String ps_id, pack_name, chapter, date, time, description, tea_fname, tea_lname, sub_name, topic, tea_short;

    public SessionModel(String ps_id, String pack_name, String chapter, String date, String time, String description,
                        String tea_fname, String tea_lname, String sub_name, String topic, String tea_short) {
        this.ps_id = ps_id;
        this.pack_name = pack_name;
        this.chapter = chapter;
        this.date = date;
        this.time = time;
        this.description = description;
        this.tea_fname = tea_fname;
        this.tea_lname = tea_lname;
        this.sub_name = sub_name;
        this.topic = topic;
        this.tea_short = tea_short;
    }

    public String getSession_id() {
        return ps_id;
    }

    public String getPakage_name() {
        return pack_name;
    }

    public String getChapter() {
        return chapter;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getSubject_name() {
        return sub_name;
    }

    public String getTopic() {
        return topic;
    }

    public String getTea_short() {
        return tea_short;
    }
}
