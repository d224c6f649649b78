package com.app.gurulive.SelectSyllabusClass;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows each SpinnerModel's name in the profile's class and syllabus spinners.
 */
public class SpinnerAdapter extends ArrayAdapter<SpinnerModel> {
    public SpinnerAdapter(Context context, List<SpinnerModel> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
