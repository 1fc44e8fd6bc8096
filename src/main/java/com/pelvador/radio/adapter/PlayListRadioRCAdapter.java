package com.pelvador.radio.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvador.radio.R;
import com.pelvador.radio.model.Radio;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;

public class PlayListRadioRCAdapter extends RecyclerView.Adapter<PlayListRadioRCAdapter.NormalHolder> {

    public final int TYPE_EMPTY = -1;
    private static final String TAG = "RadioRCAdapter";
    private final Context context;
    private ArrayList<Radio> radioArrayList;
    /**
     * -5 matches no adapter position, so every row shows its number until setPosAndState marks
     * one.
     */
    private int mPosition = -5;
    private boolean playingAnimState = false;
    private ItemListener clickListener;
    /**
     * Holds only the wrapper made by the latest register call.
     */
    private NotifyObserver notifyObserver;

    public PlayListRadioRCAdapter(Context context, ArrayList<Radio> radio_list) {
        this.context = context;
        this.radioArrayList = radio_list;
    }

    /**
     * Swaps the list reference without notifying observers; the caller triggers the refresh.
     */
    public void setRadioArrayList(ArrayList<Radio> radioArrayList) {
        this.radioArrayList = radioArrayList;
    }

    /**
     * Each position is its own view type, so holders are reused only at the same position; for an
     * empty list, the single row gets TYPE_EMPTY.
     */
    @Override
    public int getItemViewType(int position) {
        if (radioArrayList.size() <= 0) {
            return TYPE_EMPTY;
        }
        return position;
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EMPTY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_show_layout, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_list_radio_item, parent, false);
        }
        return new NormalHolder(view);
    }


    @Override
    public void onBindViewHolder(final NormalHolder holder, final int position) {
        // The one row shown for an empty list stays as it was inflated.
        if (radioArrayList.size() > 0) {
            holder.radioName.setText(radioArrayList.get(position).getAudioName());
            holder.radioCountry.setText(radioArrayList.get(position).getCountry());
            holder.radioTags.setText(TextUtils.isEmpty(radioArrayList.get(position).getTags()) ? "..." : radioArrayList.get(position).getTags());
            holder.radioCopyright.setText(!TextUtils.isEmpty(radioArrayList.get(position).getCopyright()) ? radioArrayList.get(position).getCopyright() : "...");

            // This replaces the logging listener set in NormalHolder, because a view keeps one
            // click listener; the position reported is the one at bind time, and clickListener
            // must already be set.
            holder.itemView.setOnClickListener(view -> clickListener.onClick(position));

            if (position == this.getPosition()) {
                LogUtil.i(TAG, "onBindViewHolder: pos == getPos");

                // The playing row hides its number and shows the animation in its place.
                holder.ranking.setVisibility(View.INVISIBLE);
                holder.ranking_anim.setVisibility(View.VISIBLE);
                holder.ranking_anim.setBackgroundResource(R.drawable.playing_one_animation);
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.ranking_anim.getBackground();
                // The isRunning checks keep a running animation from being restarted.
                if (this.getPlayingAnimState()) {
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                } else {
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                }
                // Text styles are set in both branches, because a row that stops being the playing
                // row must drop the selected style when it is rebound.
                TextViewCompat.setTextAppearance(holder.radioName, R.style.tv_play_list_selected_font_style);
                TextViewCompat.setTextAppearance(holder.radioCountry, R.style.tv_play_list_selected_font_style);
                TextViewCompat.setTextAppearance(holder.radioTags, R.style.tv_play_list_selected_font_style);
                TextViewCompat.setTextAppearance(holder.radioCopyright, R.style.tv_play_list_selected_font_style);
            } else {
                LogUtil.i(TAG, "onBindViewHolder: pos != getPos");
                holder.ranking.setVisibility(View.VISIBLE);
                holder.ranking_anim.setVisibility(View.INVISIBLE);
                // Ranking is one-based: position 0 shows "1".
                holder.ranking.setText(String.valueOf(position + 1));
                TextViewCompat.setTextAppearance(holder.radioName, R.style.tv_play_list_name_unselected_font_style);
                TextViewCompat.setTextAppearance(holder.radioCountry, R.style.tv_play_list_other_unselected_font_style);
                TextViewCompat.setTextAppearance(holder.radioTags, R.style.tv_play_list_other_unselected_font_style);
                TextViewCompat.setTextAppearance(holder.radioCopyright, R.style.tv_play_list_other_unselected_font_style);
            }
        }
    }

    @Override
    public int getItemCount() {
        // one item for the empty view when the list is empty
        if (radioArrayList.size() <= 0) {
            // One row for an empty list, so that the empty layout appears.
            return 1;
        } else {
            return radioArrayList.size();
        }
    }

    public static class NormalHolder extends RecyclerView.ViewHolder {
        public TextView radioName;
        public TextView radioCountry;
        public TextView radioTags;
        public TextView radioCopyright;
        public TextView ranking;
        public ImageView ranking_anim;

        public NormalHolder(View itemView) {
            super(itemView);
            // Inside the lambda, this is the holder, so getPosition is the ViewHolder method and
            // not the adapter's; for list rows, onBindViewHolder replaces this listener.
            itemView.setOnClickListener(view -> LogUtil.i(TAG, "NormalHolder: click position=" + this.getPosition()));
            ranking = (TextView) itemView.findViewById(R.id.tv_ranking);
            ranking_anim = (ImageView) itemView.findViewById(R.id.tv_ranking_anim);
            radioName = (TextView) itemView.findViewById(R.id.tv_radio_name);
            radioCountry = (TextView) itemView.findViewById(R.id.tv_radio_country);
            radioTags = (TextView) itemView.findViewById(R.id.tv_radio_tags);
            radioCopyright = (TextView) itemView.findViewById(R.id.tv_radio_copyright);
        }
    }

    public void setClickListener(ItemListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemListener {
        void onClick(int position);
    }

    /**
     * Adapter position of the playing row, or -5 before one is set.
     */
    public int getPosition() {
        return mPosition;
    }

    private boolean getPlayingAnimState() {
        return playingAnimState;
    }

    /**
     * Sets the playing row and the animation state together without notifying; rows show the
     * change only when rebound.
     */
    public void setPosAndState(int position, boolean playingAnimState) {
        mPosition = position;
        this.playingAnimState = playingAnimState;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Each call overwrites notifyObserver with a new wrapper around the observer passed in.
        notifyObserver = new NotifyObserver(observer, 0);
        super.registerAdapterDataObserver(notifyObserver);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(notifyObserver);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it follows the row, not the entry.
        return position;
    }
}
