package com.app.gurulive.Session;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.app.gurulive.Utils.BaseClass;
import com.app.gurulive.Utils.JsonCallback;
import com.app.gurulive.Utils.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session's study materials by name; a tap opens the material's address.
 */
public class StudyMaterialsFragment extends ListFragment {
    BaseClass baseClass = new BaseClass();
    List<StudyMaterialModel> materialList = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getStudyMaterials(baseClass.getSharedPreferance(getActivity(), "auth", ""), getArguments().getString("sessionId"));
    }

    public void getStudyMaterials(String auth, String sessionId) {
        RetrofitClient.getApi().getStudyMaterials(auth, sessionId).enqueue(new JsonCallback(getActivity(), false) {
            @Override
            public void onReply(JSONObject jsonObject) throws JSONException {
                if (jsonObject.getString("status").equals("true")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("materials");
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        StudyMaterialModel model = new StudyMaterialModel(object.getString("material_id"),
                                object.getString("material_name"), object.getString("material"));
                        materialList.add(model);
                        names.add(model.getMaterial_name());
                    }
                    setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
                } else {
                    baseClass.logout(getActivity());
                }
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(materialList.get(position).getMaterial())));
    }
}
