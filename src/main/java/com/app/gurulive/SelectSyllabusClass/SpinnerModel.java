package com.app.gurulive.SelectSyllabusClass;

/**
 * A class or a syllabus offered in the profile's spinners.
 */
public class SpinnerModel {
    String id, name;

    public SpinnerModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    /**
     * What the spinner shows for this entry.
     */
    @Override
    public String toString() {
        return name;
    }
}
