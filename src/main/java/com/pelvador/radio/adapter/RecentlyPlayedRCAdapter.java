/*
 * Feeds a RecyclerView with recently played radios, each showing a logo, a name and, at one chosen
 * position, a frame animation; an empty list is shown as one full-width empty item. Each bind
 * starts a Glide load whose callbacks compare the image's tag with the logo URL they were started
 * for, so a late result for a rebound holder is dropped. setPosAndState stores the playing
 * position and whether its animation runs, and the next bind of that position applies it.
 * Registered data observers are wrapped in NotifyObserver instances, kept in a map so each can
 * later be unregistered by its original.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelvador.radio.R;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.utils.FastBlur;
import com.lorrarix.util.LogUtil;

import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * 最近播放
 */
public class RecentlyPlayedRCAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so the three-argument constructor replaces the log tag for every instance of this
     * adapter, not only the one it builds.
     */
    private static String TAG = "RecentlyPlayedRCAdapter";
    /**
     * View type for the placeholder row; no real position is negative, so it cannot clash with the
     * position-based types from getItemViewType.
     */
    public final int TYPE_EMPTY = -1;
    private final Context context;
    private List<Radio> radioArrayList;
    private ItemListener clickListener;
    private NotifyObserver notifyObserver;
    /**
     * Maps each observer RecyclerView registers to the wrapper actually handed to the superclass,
     * so unregister can find and remove that same wrapper.
     */
    private final Map<RecyclerView.AdapterDataObserver, NotifyObserver> notifyObservers = new HashMap<>();

    /**
     * -5 matches no adapter position, so no item shows the playing animation until setPosAndState
     * is called.
     */
    private int mPosition = -5;
    private boolean playingAnimState = false;

    public RecentlyPlayedRCAdapter(Context context, List<Radio> radioArrayList) {
        this.context = context;
        this.radioArrayList = radioArrayList;
    }

    public RecentlyPlayedRCAdapter(Context context, List<Radio> radioArrayList, String tag) {
        this.context = context;
        this.radioArrayList = radioArrayList;
        TAG = tag;
    }

    /**
     * Only swaps the reference; nothing is redrawn until the caller sends a notify call.
     */
    public void setRadioArrayList(List<Radio> radioArrayList) {
        this.radioArrayList = radioArrayList;
    }


    @Override
    public int getItemViewType(int position) {
        // Each real position gets its own view type, so RecyclerView only recycles a holder back
        // into the same position; with an empty list the single row reported by getItemCount gets
        // TYPE_EMPTY.
        return radioArrayList.size() <= 0 ? TYPE_EMPTY : position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // TYPE_EMPTY inflates the empty layout; any other type, which is a position, inflates the
        // radio item layout.
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_show_layout, parent, false);
            return new EmptyHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_played_radio_item, parent, false);
            return new NormalHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NormalHolder) {
            final String url = radioArrayList.get(position).getLogo();
            final NormalHolder normalHolder = (NormalHolder) holder;
            // The tag records which URL this holder is now bound to; the Glide callbacks below
            // compare against it.
            normalHolder.image.setTag(url);
            Glide.with(context).load(radioArrayList.get(position).getLogo())
                    .placeholder(R.drawable.radio_default_show_logo)
                    .error(R.drawable.radio_default_show_logo)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Object holderTag = normalHolder.image.getTag();
                            LogUtil.i(TAG, "onResourceReady: tag = " + holderTag);
                            LogUtil.i(TAG, "onResourceReady: url = " + url);
                            // Example: the holder was bound to URL A, then rebound to URL B before
                            // A finished; the tag is now B, so A's result is ignored. Two
                            // positions with the same URL pass this check for each other.
                            if (holderTag != null && holderTag.equals(url)) {
                                // For a GIF the background is built from its first frame; any
                                // other resource is read as a BitmapDrawable. The drawable from
                                // FastBlur.getObscureBitmap goes behind the logo as the view
                                // background.
                                if (resource instanceof GifDrawable) {
                                    Bitmap bitmap = ((GifDrawable) resource).getFirstFrame();
                                    normalHolder.image.setBackgroundDrawable(FastBlur.getObscureBitmap(bitmap));
                                } else {
                                    normalHolder.image.setBackgroundDrawable(FastBlur.getObscureBitmap(((BitmapDrawable) resource).getBitmap()));
                                }
                                normalHolder.image.setImageDrawable(resource);
                                LogUtil.i(TAG, "onResourceReady: View正常设置 url: " + url + ", name = " + radioArrayList.get(position));
                            } else {
                                //说明View已经被复用，丢弃过期回调
                                LogUtil.i(TAG, "onResourceReady: View已经被复用，丢弃过期回调");
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // Cleared and failed loads restore the default logo as background
                            // under a transparent foreground, again only while the tag still
                            // matches.
                            Object holderTag = normalHolder.image.getTag();
                            if (holderTag != null && holderTag.equals(url)) {
                                normalHolder.image.setBackgroundResource(R.drawable.radio_default_show_logo);
                                normalHolder.image.setImageResource(R.drawable.transparent_background);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            Object holderTag = normalHolder.image.getTag();
                            if (holderTag != null && holderTag.equals(url)) {
                                normalHolder.image.setBackgroundResource(R.drawable.radio_default_show_logo);
                                normalHolder.image.setImageResource(R.drawable.transparent_background);
                            }
                        }
                    });
            normalHolder.radioName.setText(radioArrayList.get(position).getAudioName());

            // The lambda captures the bind-time position, which is the index passed to the
            // listener.
            normalHolder.image.setOnClickListener(v -> clickListener.onClick(position));
            // Example: after setPosAndState(2, true) the item at position 2 shows and starts the
            // animation; setPosAndState(2, false) leaves it visible but stopped.
            if (position == getPosition()) {
                LogUtil.d(TAG, "onBindViewHolder: show playing animation!");
                normalHolder.playingAnim.setVisibility(View.VISIBLE);
                normalHolder.playingAnim.setBackgroundResource(R.drawable.playing_two_animation);
                // The background was just set to the animation resource, so it is read back as an
                // AnimationDrawable; the isRunning checks keep a running animation from
                // restarting.
                AnimationDrawable anim = (AnimationDrawable) normalHolder.playingAnim.getBackground();
                if (getPlayingAnimState()) {
                    if (!anim.isRunning()) {
                        anim.start();
                    }
                } else {
                    if (anim.isRunning()) {
                        anim.stop();
                    }
                }
            } else {
                LogUtil.d(TAG, "onBindViewHolder: no show playing animation!");
                // INVISIBLE rather than GONE keeps the animation's space in the item layout.
                normalHolder.playingAnim.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof EmptyHolder) {
            // Full span makes the empty item cover every column when a StaggeredGridLayoutManager
            // lays out the list.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }


    @Override
    public int getItemCount() {
        // An empty list still reports one item so the empty holder is shown.
        if (radioArrayList.size() == 0) {
            return 1;
        } else {
            return radioArrayList.size();
        }
    }


    public void setClickListener(ItemListener itemClickListener) {
        this.clickListener = itemClickListener;
    }


    public static class NormalHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View outBg;
        public TextView radioName;
        public ImageView playingAnim;

        public NormalHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            outBg = itemView.findViewById(R.id.out_bg);
            radioName = itemView.findViewById(R.id.tv_radio_name);
            playingAnim = itemView.findViewById(R.id.playing_animation);
        }
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public int getPosition() {
        return mPosition;
    }

    private boolean getPlayingAnimState() {
        return playingAnimState;
    }

    /**
     * Only stores the values; bound items reflect them after the caller notifies the adapter.
     */
    public void setPosAndState(int position, boolean state) {
        mPosition = position;
        playingAnimState = state;
    }

    public interface ItemListener {
        void onClick(int position);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Each observer keeps its own wrapper. Unregister removes the wrapper of the observer
        // passed.
        notifyObserver = new NotifyObserver(observer, 0);
        // The superclass only sees the wrapper; the map keeps the link back to the observer
        // RecyclerView passed in.
        notifyObservers.put(observer, notifyObserver);
        super.registerAdapterDataObserver(notifyObserver);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // An observer that was never registered yields null and is ignored.
        NotifyObserver wrapper = notifyObservers.remove(observer);
        if (wrapper != null) {
            super.unregisterAdapterDataObserver(wrapper);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id follows its index rather than its radio.
        return position;
    }
}
