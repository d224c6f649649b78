package com.app.gurulive.Session;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.gurulive.R;
import com.app.gurulive.Utils.BaseClass;
import com.app.gurulive.Utils.JsonCallback;
import com.app.gurulive.Utils.RetrofitClient;

import org.json.JSONException;
import org.json.JSONObject;

import tcking.github.com.giraffeplayer2.VideoView;

/**
 * The session's recorded video in the player view.
 */
public class VideoFragment extends Fragment {
    BaseClass baseClass = new BaseClass();
    VideoView videoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        videoView = view.findViewById(R.id.video_view);
        getVideo(baseClass.getSharedPreferance(getActivity(), "auth", ""), getArguments().getString("sessionId"));
        return view;
    }

    public void getVideo(String auth, String sessionId) {
        RetrofitClient.getApi().getSessionVideo(auth, sessionId).enqueue(new JsonCallback(getActivity(), false) {
            @Override
            public void onReply(JSONObject jsonObject) throws JSONException {
                if (jsonObject.getString("status").equals("true")) {
                    videoView.setVideoPath(jsonObject.getString("video_url"));
                } else {
                    baseClass.logout(getActivity());
                }
            }
        });
    }
}
