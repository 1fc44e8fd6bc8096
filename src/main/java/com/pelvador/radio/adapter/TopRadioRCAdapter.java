/*
 * Feeds a RecyclerView with a ranked list of radios, each row showing a logo, name, tags and a
 * rank badge, with the playing row showing an animation in place of its rank. Binding clears the
 * holder's previous Glide target before starting a new load, so only the latest request writes
 * into the row. setPosAndState stores the playing position and animation state, which the next
 * bind reads; rows not playing get their rank styling from setItemState by position and
 * orientation. Data observers are wrapped in NotifyObserver instances, kept in a map keyed by the
 * original so unregister finds the right wrapper.
 */
package com.pelvador.radio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.pelvador.radio.R;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.utils.FastBlur;
import com.lorrarix.ui.GlobalContext;
import com.pelvador.radio.utils.Utils;
import com.lorrarix.util.LogUtil;

import java.util.List;
import java.util.HashMap;
import java.util.Map;

public class TopRadioRCAdapter extends RecyclerView.Adapter<TopRadioRCAdapter.NormalHolder> {
    /**
     * View type for the no-data layout; never equal to a real position.
     */
    public final int TYPE_EMPTY = -1;
    private static final String TAG = "TopRadioRCAdapter";
    private final Context context;
    private List<Radio> radioArrayList;
    private ItemListener clickListener;
    private NotifyObserver notifyObserver;
    private final Map<RecyclerView.AdapterDataObserver, NotifyObserver> notifyObservers = new HashMap<>();

    /**
     * -5 matches no position, so no row is styled as playing until setPosAndState is called.
     */
    private int mPosition = -5;
    private boolean playingAnimState = false;


    public TopRadioRCAdapter(Context context, List<Radio> radioArrayList) {
        this.context = context;
        this.radioArrayList = radioArrayList;
    }


    /**
     * Only replaces the list reference and logs it; the caller must notify the adapter for the
     * rows to change.
     */
    public void setRadioList(List<Radio> radioArrayList) {
        LogUtil.d(TAG, "radioArrayList size = " + radioArrayList.size() + ",  radioArrayList = " + radioArrayList);
        this.radioArrayList = radioArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only recycled back into the position
        // it was made for.
        return radioArrayList.size() <= 0 ? TYPE_EMPTY : position;
    }

    @NonNull
    @Override
    public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EMPTY) {//未获取到数据
            // Inflates with the context from GlobalContext.getModified() rather than the parent's,
            // so layout resources resolve against that context.
            view = LayoutInflater.from(GlobalContext.getModified()).inflate(R.layout.empty_show_layout, parent, false);
            return new NormalHolder(view);
        } else {//成功获取数据
            view = LayoutInflater.from(GlobalContext.getModified()).inflate(R.layout.top30_radio_item, parent, false);
            return new NormalHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull final NormalHolder holder, final int position) {
        //当数据未获取到时不展示
        if (radioArrayList.size() > 0) {
            // An empty list skips all binding, leaving the row as inflated.
            final String url = radioArrayList.get(position).getLogo();
            // The cache key joins URL, name and position: URL a.png and name X at position 3 give
            // a.pngX3, so the same logo at two positions is cached separately.
            ObjectKey signature = new ObjectKey(url + radioArrayList.get(position).getAudioName() + position);
            // Clearing the old target cancels its request and fires its onLoadCleared, so a late
            // result from an earlier bind cannot overwrite this row's logo.
            if (holder.logoTarget != null) {
                Glide.with(context).clear(holder.logoTarget);
            }
            holder.logoTarget = Glide.with(context).load(radioArrayList.get(position).getLogo())
                    .placeholder(R.drawable.radio_default_show_logo)
                    .error(R.drawable.radio_default_show_logo)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .signature(signature)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                            // For a GIF the first frame is the source; any other resource is read
                            // as a BitmapDrawable. The drawable from FastBlur.getObscureBitmap
                            // becomes the background behind the logo.
                            if (resource instanceof GifDrawable) {
                                Bitmap bitmap = ((GifDrawable) resource).getFirstFrame();
                                holder.image.setBackgroundDrawable(FastBlur.getObscureBitmap(bitmap));
                            } else {
                                holder.image.setBackgroundDrawable(FastBlur.getObscureBitmap(((BitmapDrawable) resource).getBitmap()));
                            }

                            holder.image.setImageDrawable(resource);

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // Cleared and failed loads both reset to the default logo as
                            // background under a transparent foreground.
                            holder.image.setBackgroundResource(R.drawable.radio_default_show_logo);
                            holder.image.setImageResource(R.drawable.transparent_background);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            holder.image.setBackgroundResource(R.drawable.radio_default_show_logo);
                            holder.image.setImageResource(R.drawable.transparent_background);
                        }
                    });
            holder.radioName.setText(radioArrayList.get(position).getAudioName());
            holder.radioTags.setText(radioArrayList.get(position).getTags());
            //点击事件
            holder.image.setOnClickListener(v -> clickListener.onClick(position));
            // Logo, name and tags all report the bind-time position to the listener.
            holder.radioName.setOnClickListener(v -> clickListener.onClick(position));
            holder.radioTags.setOnClickListener(v -> clickListener.onClick(position));

            // Playing row: the rank text is cleared and its TextView background becomes the frame
            // animation, which runs only while the stored state is true.
            if (position == getPosition()) { //当前播放的列表
                TextViewCompat.setTextAppearance(holder.radioName, R.style.tv_play_list_selected_font_style);
                holder.ranking.setText("");
                holder.ranking.setBackgroundResource(R.drawable.playing_one_animation);
                holder.blankImage.setVisibility(View.VISIBLE);
                AnimationDrawable anim = (AnimationDrawable) holder.ranking.getBackground();
                if (getPlayingAnimState()) {
                    if (!anim.isRunning()) {
                        anim.start();
                    }
                } else {
                    anim.stop();
                }
            } else {
                // Non-playing rows hide the playing image and get the unselected name style and
                // their rank badge.
                TextViewCompat.setTextAppearance(holder.radioName, R.style.tv_play_list_name_unselected_font_style);
                holder.blankImage.setVisibility(View.GONE);
                setItemState(holder, position);
            }
        }
    }

    /**
     * Positions 0 to 2 get rank drawables; later positions show position + 1 as text on a
     * transparent background. In portrait, rows 0 and 1 get the underline background, and from
     * position 3 on each row whose one-based rank is not a multiple of 3 gets it: position 4 (rank
     * 5) does, position 5 (rank 6) does not. Position 2 sets no underline here.
     */
    private void setItemState(@NonNull NormalHolder holder, int position) {
        if (position == 0) {
            holder.ranking.setBackgroundResource(R.drawable.ic_top30_number_one);
            if (Utils.getInstance().isPortrait()) {
                holder.itemView.setBackgroundResource(R.drawable.top30_item_underline_style);
            }
        } else if (position == 1) {
            holder.ranking.setBackgroundResource(R.drawable.ic_top30_number_two);
            if (Utils.getInstance().isPortrait()) {
                holder.itemView.setBackgroundResource(R.drawable.top30_item_underline_style);
            }
        } else if (position == 2) {
            holder.ranking.setBackgroundResource(R.drawable.ic_top30_number_three);
        } else {
            holder.ranking.setText(String.valueOf(position + 1));
            //设置背景透明
            holder.ranking.setBackgroundResource(R.color.transparent);
            if (Utils.getInstance().isPortrait()){
                if ((position + 1) % 3 != 0) {
                    holder.itemView.setBackgroundResource(R.drawable.top30_item_underline_style);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // With an empty list this returns 0, so no rows are created.
        return radioArrayList.size();
    }

    // 监听事件
    public void setClickListener(ItemListener itemClickListener) {
        this.clickListener = itemClickListener;
    }


    private int getPosition() {
        return mPosition;
    }

    public boolean getPlayingAnimState() {
        return playingAnimState;
    }

    /**
     * Only stores the values; bound rows change after the caller notifies the adapter.
     */
    public void setPosAndState(int position, boolean state) {
        mPosition = position;
        playingAnimState = state;
    }

    public static class NormalHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView blankImage;
        public View outBg;
        public TextView radioName;
        public TextView radioTags;
        public TextView ranking;
        /**
         * The Glide target of the latest bind, kept so the next bind can clear it first.
         */
        private CustomTarget<Drawable> logoTarget;

        public NormalHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            blankImage = itemView.findViewById(R.id.playing_animation);
            outBg = itemView.findViewById(R.id.out_bg);
            radioName = itemView.findViewById(R.id.tv_radio_name);
            radioTags = itemView.findViewById(R.id.tv_radio_tags);
            ranking = itemView.findViewById(R.id.tv_ranking);
        }
    }


    public interface ItemListener {
        void onClick(int position);
    }


    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Each observer keeps its own wrapper. Unregister removes the wrapper of the observer
        // passed.
        notifyObserver = new NotifyObserver(observer, 0);
        // The superclass only sees the wrapper; the map links it back to the observer RecyclerView
        // passed in.
        notifyObservers.put(observer, notifyObserver);
        super.registerAdapterDataObserver(notifyObserver);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // An observer never registered gives null and is ignored.
        NotifyObserver wrapper = notifyObservers.remove(observer);
        if (wrapper != null) {
            super.unregisterAdapterDataObserver(wrapper);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id follows its index, not its radio.
        return position;
    }
}
