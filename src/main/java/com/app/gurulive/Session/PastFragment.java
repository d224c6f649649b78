/*
 * Shows the signed-in user's past sessions as a list loaded page by page from the server.
 * onCreateView reads the stored auth value, asks getPastSessions for offset 0 and adds a scroll
 * listener that asks for the next page once the last loaded row is fully visible. Each reply is
 * parsed from JSON into SessionModel entries appended to pastList, which PastAdapter shows; the
 * adapter is made on the first page and notified on later ones. The shared isLoading flag keeps
 * the listener from sending another request while one is pending. A reply whose status is not
 * "true" wipes the stored user details and restarts the app at LoginActivity.
 */
package com.app.gurulive.Session;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.gurulive.R;
import com.app.gurulive.User.LoginActivity;
import com.app.gurulive.Utils.BaseClass;
import com.app.gurulive.Utils.RetrofitClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastFragment extends Fragment {
    RecyclerView rv_past;
    /**
     * Reads and writes the stored string values used here: auth, the "position" flag and the user
     * details cleared on logout.
     */
    BaseClass baseClass = new BaseClass();
    String auth, itemposition;
    /**
     * Grows with every page and starts afresh with the first, so the size of this list is the
     * offset sent for the next page.
     */
    List<SessionModel> pastList = new ArrayList<>();
    /**
     * Set while a page request is pending; a page's reply clears it, except an empty page, after
     * which every session is loaded and no further page is asked for.
     */
    boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sessions, container, false);
        rv_past = view.findViewById(R.id.rv_sessions);
        // Read once per view and sent with every page request, including later pages asked for by
        // the scroll listener.
        auth = baseClass.getSharedPreferance(getActivity(), "auth", "");
        getPastSessions(auth, "0");
        rv_past.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Read afresh on each scroll event rather than once, so a change to the stored
                // "position" value is seen on the next event.
                itemposition = baseClass.getSharedPreferance(getActivity(), "position", "");
                if (!isLoading) {
                    // Fires when the last fully visible row is the last loaded one: with 10
                    // sessions loaded, row 9 fully in view sends offset "10". A row only partly
                    // visible does not count.
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == pastList.size() - 1) {
                        // A stored "position" containing "true" also sends the list back to the
                        // top once and is reset to "false", so this scroll happens only on the
                        // first qualifying event.
                        if (itemposition.contains("true")) {
                            recyclerView.smoothScrollToPosition(0);
                            baseClass.setSharedPreferance(getActivity(), "position", "false");
                        }
                        getPastSessions(auth, String.valueOf(pastList.size()));
                        // Setting the flag after the request starts still comes before the reply,
                        // since enqueue returns at once and Retrofit on Android runs callbacks on
                        // the main thread after this handler ends.
                        isLoading = true;
                    }
                }
            }
        });
        return view;
    }

    public void getPastSessions(String auth, String offset) {
        // One dialog is shown per request and closed by whichever callback runs, unless the
        // fragment has no activity by then.
        final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        dialog.show();
        // The offset is the count of rows already held, sent as text.
        Call<ResponseBody> call = RetrofitClient.getApi().getPastSessions(auth, offset);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A reply that comes after the user left the screen has no activity to show in.
                if (getActivity() == null) {
                    return;
                }
                dialog.cancel();
                // A reply outside the 2xx range only closes the dialog; the list is left
                // unchanged.
                if (response.isSuccessful()) {
                    String responseString;
                    try {
                        responseString = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseString);
                        // getString throws JSONException when the key is missing, so a reply
                        // without "status" is only logged.
                        String status = jsonObject.getString("status");
                        // Only the exact text "true" counts as success; any other status takes the
                        // logout branch below.
                        if (status.equals("true")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("sessions");
                            isLoading = jsonArray.length() == 0;
                            // The first page starts the list afresh, also when the view is made
                            // again for this fragment.
                            if (offset.equals("0")) {
                                pastList.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Every field is read with getString, so an entry missing any of
                                // them ends the loop with a JSONException that is only logged.
                                JSONObject object = jsonArray.getJSONObject(i);
                                String ps_id = object.getString("ps_id");
                                String pack_name = object.getString("pack_name");
                                String chapter = object.getString("chapter");
                                String date = object.getString("date");
                                String time = object.getString("time");
                                String description = object.getString("description");
                                String tea_fname = object.getString("tea_fname");
                                String tea_lname = object.getString("tea_lname");
                                String sub_name = object.getString("sub_name");
                                String topic = object.getString("topic");
                                String tea_short_name = object.getString("tea_short");
                                // The constructor takes the fields in this order with tea_short
                                // last; description and the teacher's first and last names are
                                // stored but PastAdapter does not show them.
                                SessionModel sessionModel = new SessionModel(ps_id, pack_name, chapter, date, time, description, tea_fname, tea_lname, sub_name, topic, tea_short_name);
                                pastList.add(sessionModel);
                            }
                            // The adapter is set once for the view; a further page only adds
                            // rows, so the list keeps its scroll position.
                            if (rv_past.getAdapter() == null) {
                                PastAdapter pastAdapter = new PastAdapter(getActivity(),pastList);
                                // Tells RecyclerView that added rows do not change its own size,
                                // so it need not measure itself again.
                                rv_past.setHasFixedSize(true);
                                rv_past.setLayoutManager(new LinearLayoutManager(getActivity()));
                                rv_past.setAdapter(pastAdapter);
                            } else {
                                // Needed because the adapter holds this same pastList; the
                                // appended rows are not drawn until the adapter is told.
                                rv_past.getAdapter().notifyDataSetChanged();
                            }
                        } else {
                            // Logs the user out: every stored user value, auth included, is
                            // cleared before LoginActivity opens.
                            Toast.makeText(getActivity(), "Authentication Failed", Toast.LENGTH_SHORT).show();
                            baseClass.setSharedPreferance(getActivity(), "LoginStatus", "0");
                            baseClass.setSharedPreferance(getActivity(), "stu_fname", "");
                            baseClass.setSharedPreferance(getActivity(), "stu_lname", "");
                            baseClass.setSharedPreferance(getActivity(), "stu_email", "");
                            baseClass.setSharedPreferance(getActivity(), "stu_mobile", "");
                            baseClass.setSharedPreferance(getActivity(), "stu_image", "");
                            baseClass.setSharedPreferance(getActivity(), "user_id", "");
                            baseClass.setSharedPreferance(getActivity(), "stu_status", "");
                            baseClass.setSharedPreferance(getActivity(), "stu_zoom_id", "");
                            baseClass.setSharedPreferance(getActivity(), "stu_gender", "");
                            baseClass.setSharedPreferance(getActivity(), "syl_id", "");
                            baseClass.setSharedPreferance(getActivity(), "syllabus_name", "");
                            baseClass.setSharedPreferance(getActivity(), "class_id", "");
                            baseClass.setSharedPreferance(getActivity(), "class_name", "");
                            baseClass.setSharedPreferance(getActivity(), "auth", "");
                            baseClass.setSharedPreferance(getActivity(), "registration_status", "");
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back
                            // from the login screen does not come back here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Same check as in onResponse; a network error or an unreadable reply shows the
                // throwable's message.
                if (getActivity() == null) {
                    return;
                }
                dialog.cancel();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
