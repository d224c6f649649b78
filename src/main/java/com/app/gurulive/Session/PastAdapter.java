/*
 * Turns a list of SessionModel entries into RecyclerView rows: a null entry gets the loading
 * layout and any other entry gets a session card with its subject, chapter, topic, teacher,
 * package name, time and reformatted date. getItemViewType picks the layout from the entry,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills session cards and
 * makes each card open SessionDetailActivity for its session. The adapter keeps the caller's list
 * itself rather than a copy, so rows the caller adds show up once the caller notifies the adapter.
 */
package com.app.gurulive.Session;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.gurulive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<SessionModel> pastList = new ArrayList<>();
    Context context;

    /**
     * getItemViewType returns these values and onCreateViewHolder checks them; any view type other
     * than VIEW_TYPE_ITEM gets the loading row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    public PastAdapter(Context context, List<SessionModel> pastList){
        this.context = context;
        this.pastList = pastList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_sessions, parent, false);
            return new MyViewHolder(v);
        }else{
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // The entry is final so the click listener below can read it; each bind captures the
            // entry for that position, so a recycled card opens the session it was bound to last.
            final SessionModel sessionModel = pastList.get(position);
            ((MyViewHolder) holder).tv_subject.setText(sessionModel.getSubject_name());
            ((MyViewHolder) holder).tv_chapter.setText(sessionModel.getChapter());
            ((MyViewHolder) holder).tv_topic.setText(sessionModel.getTopic());
            ((MyViewHolder) holder).tv_teacher.setText(sessionModel.getTea_short());
            ((MyViewHolder) holder).tv_packageName.setText(sessionModel.getPakage_name());
            ((MyViewHolder) holder).tv_time.setText(sessionModel.getTime());
            // The server's yyyy-MM-dd date is shown as dd-MM-yyyy, keeping the same numbers with
            // day and year swapped.
            SimpleDateFormat sf_input = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sf_output = new SimpleDateFormat("dd-MM-yyyy");
            // A date that does not fit the input pattern is only logged, and the date text is not
            // set in this bind.
            try {
                Date date_in = sf_input.parse(sessionModel.getDate());
                ((MyViewHolder) holder).tv_date.setText(sf_output.format(date_in));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            ((MyViewHolder) holder).cd_session.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These extra keys must match the ones SessionDetailActivity reads; the
                    // package name is not passed, and sessionId becomes the argument its tabs
                    // receive.
                    context.startActivity(new Intent(context, SessionDetailActivity.class)
                            .putExtra("subject", sessionModel.getSubject_name())
                            .putExtra("chapter", sessionModel.getChapter())
                            .putExtra("topic", sessionModel.getTopic())
                            .putExtra("teacher", sessionModel.getTea_short())
                            .putExtra("date", sessionModel.getDate())
                            .putExtra("time", sessionModel.getTime())
                            .putExtra("sessionId", sessionModel.getSession_id()));
                }
            });
        } else if(holder instanceof LoadingViewHolder){
            showLoadingView((LoadingViewHolder)holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return pastList == null ? 0 : pastList.size();
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only asks about positions below getItemCount, so the list is non-null
        // whenever this runs.
        return pastList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
    }

    /**
     * Each card view is looked up once when the holder is made, so binding only sets text and the
     * listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_subject, tv_chapter, tv_topic, tv_time, tv_date, tv_teacher, tv_packageName;
        CardView cd_session;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_subject = itemView.findViewById(R.id.txt_subject);
            tv_chapter = itemView.findViewById(R.id.txt_chapter);
            tv_topic = itemView.findViewById(R.id.txt_topic);
            tv_teacher = itemView.findViewById(R.id.txt_teacher);
            tv_date = itemView.findViewById(R.id.txt_date);
            tv_time = itemView.findViewById(R.id.txt_time);
            cd_session = itemView.findViewById(R.id.cd_session);
            tv_packageName = itemView.findViewById(R.id.txt_packageName);
        }
    }
}
