package com.app.gurulive.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.app.gurulive.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A server call's reply read as JSON, optionally behind a progress dialog; a failed call shows
 * its message.
 */
public abstract class JsonCallback implements Callback<ResponseBody> {
    private final Context context;
    private ProgressDialog progressDialog;

    public JsonCallback(Context context, boolean showProgress) {
        this.context = context;
        if (showProgress) {
            progressDialog = new ProgressDialog(context, R.style.MyTheme);
            progressDialog.show();
        }
    }

    public abstract void onReply(JSONObject jsonObject) throws JSONException;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        if (response.isSuccessful()) {
            try {
                onReply(new JSONObject(response.body().string()));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
