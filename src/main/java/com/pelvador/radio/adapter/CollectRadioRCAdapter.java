/*
 * Shows collected radio stations in a RecyclerView; each row loads the station logo through Glide
 * into a target kept on its holder, uses a blurred copy as the row background, and shows name,
 * tags and a favorite toggle. Taps on logo, name or tags go to the click listener, and favorite
 * toggles go to the favorite listener, so both must be set before rows are tapped. The row at the
 * position given by setPosAndState shows the playing animation, running or stopped as that call
 * says. Each registered data observer is wrapped in a NotifyObserver, and a map keeps the pairs
 * for unregistering.
 */
package com.pelvador.radio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.pelvador.radio.R;
import com.pelvador.radio.model.CollectRadio;
import com.pelvador.radio.utils.FastBlur;
import com.lorrarix.ui.GlobalContext;
import com.pelvador.radio.utils.MsgDispatcher;
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectRadioRCAdapter extends RecyclerView.Adapter<CollectRadioRCAdapter.NormalHolder> {
    private final Context context;
    private static final String TAG = "RadioRCAdapter";

    /**
     * View type for the placeholder layout, returned only when the list is empty.
     */
    public final int TYPE_EMPTY = -1;

    private ArrayList<CollectRadio> radioList;
    private NotifyObserver notifyObserver;
    /**
     * Maps each observer passed to registerAdapterDataObserver to the wrapper that was actually
     * registered with the superclass.
     */
    private final Map<RecyclerView.AdapterDataObserver, NotifyObserver> notifyObservers = new HashMap<>();
    private ItemClickListener clickListener;
    private ItemListener favoriteListener;

    public CollectRadioRCAdapter(Context context, ArrayList<CollectRadio> radioList) {
        this.context = context;
        this.radioList = radioList;
        LogUtil.i(TAG, "radio_list : " + radioList.size());

    }


    /**
     * Replaces the list reference only; no notify call is made, so the caller must refresh the
     * adapter afterwards.
     */
    public void setRadioList(ArrayList<CollectRadio> radioList) {
        this.radioList = radioList;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty list gives every position its own view type, so RecyclerView reuses a holder
        // only for the same position, which keeps each holder's logo target and cached animation
        // tied to one row.
        return radioList.size() <= 0 ? TYPE_EMPTY : position;
    }

    @NonNull
    @Override
    public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view;
        if (viewType == TYPE_EMPTY) {
            view = LayoutInflater.from(GlobalContext.getModified()).inflate(R.layout.empty_show_layout, parent, false);
        } else {
            view = LayoutInflater.from(GlobalContext.getModified()).inflate(R.layout.network_radio_item, parent, false);
        }
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NormalHolder holder, int position) {

        // Binding is skipped for an empty list, leaving the inflated layout as it is.
        if (radioList.size() > 0) {
            String logo = radioList.get(position).getLogo();
            //缓存
            String cacheKey = logo + radioList.get(position).getAudioName() + position;
            Key key = new ObjectKey(cacheKey);


            // Clearing the previous request keeps a late result from an earlier bind from landing
            // on this holder.
            if (holder.logoTarget != null) {
                Glide.with(context).clear(holder.logoTarget);
            }
            holder.logoTarget = Glide.with(context).
                    load(radioList.get(position).getLogo())
                    .placeholder(R.drawable.radio_default_show_logo)
                    .error(R.drawable.radio_default_show_logo).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .signature(key)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // A GIF gives its first frame to the blur; any other result is read as
                            // a BitmapDrawable to get its bitmap.
                            if (resource instanceof GifDrawable) {
                                holder.image.setBackgroundDrawable(FastBlur.getObscureBitmap(((GifDrawable) resource).getFirstFrame()));
                            } else {
                                holder.image.setBackgroundDrawable(FastBlur.getObscureBitmap(((BitmapDrawable) resource).getBitmap()));
                            }
                            holder.image.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // On clear or failure the default logo becomes the background and the
                            // foreground turns transparent, so the row does not keep showing an
                            // old logo.
                            holder.image.setBackgroundResource(R.drawable.radio_default_show_logo);
                            holder.image.setImageResource(R.drawable.transparent_background);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            holder.image.setBackgroundResource(R.drawable.radio_default_show_logo);
                            holder.image.setImageResource(R.drawable.transparent_background);
                        }
                    });
            if (radioList.get(position).isFavorite()) {
                holder.btnFavorite.setBackgroundResource(R.drawable.ic_radio_favorite_btn);
            } else {
                holder.btnFavorite.setBackgroundResource(R.drawable.ic_radio_un_favorite_btn);
            }
            // The handler uses the position captured at bind time and switches the icon directly
            // rather than through a rebind.
            holder.btnFavorite.setOnClickListener(v -> {
                // When the config is not active, only a not-activated message with an empty
                // payload is sent and the favorite flag stays unchanged.
                if (!ConfigManager.INSTANCE.isActive()) {
                    MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_USER_IS_NOT_ACTIVATE, ""));
                } else {
                    if (radioList.get(position).isFavorite()) {
                        holder.btnFavorite.setBackgroundResource(R.drawable.ic_radio_un_favorite_btn);
                        radioList.get(position).setFavorite(false);
                        // The listener gets the new state, false here, after the model has already
                        // been updated.
                        favoriteListener.onClick(false, position);
                    } else {
                        holder.btnFavorite.setBackgroundResource(R.drawable.ic_radio_favorite_btn);
                        radioList.get(position).setFavorite(true);
                        favoriteListener.onClick(true, position);
                    }
                    LogUtil.i(TAG, "onBindViewHolder: position=" + position + ",isFavorite=" + radioList.get(position).isFavorite());
                }
            });
            holder.radioName.setText(radioList.get(position).getAudioName());
            holder.radioTags.setText(radioList.get(position).getTags());
            holder.image.setOnClickListener(v -> {
                clickListener.onClick(position);
            });
            holder.radioName.setOnClickListener(v -> {
                clickListener.onClick(position);
            });
            holder.radioTags.setOnClickListener(v -> {
                clickListener.onClick(position);
            });


            // mPosition starts at -5, which matches no row, so no animation shows until
            // setPosAndState is called.
            if (position == getPosition()) {
                holder.playingAnim.setVisibility(View.VISIBLE);
                // The animation drawable is set and cached once per holder, and later binds reuse
                // it.
                if (holder.playingAnim.getBackground() == null) {
                    holder.playingAnim.setBackgroundResource(R.drawable.playing_two_animation);
                }
                if (holder.animationDrawable == null) {
                    holder.animationDrawable = (AnimationDrawable) holder.playingAnim.getBackground();
                }

                // The running state comes from the last setPosAndState call; a rebind leaves an
                // animation that is already running alone.
                if (getPlayingAnimState()) {
                    if (!holder.animationDrawable.isRunning()) {
                        holder.animationDrawable.start();
                    }
                } else {
                    holder.animationDrawable.stop();
                }
            } else {
                // INVISIBLE rather than GONE keeps the indicator's space, so the row layout is the
                // same whether or not it is playing.
                holder.playingAnim.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns the list size as is; unlike the country adapter, no extra row is counted for an
        // empty list.
        return radioList.size();
    }

    /**
     * Holds the row views, found once at creation, plus per-row state: the Glide target of the
     * current logo request and the cached playing animation.
     */
    public static class NormalHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View outBg;
        public ImageView playingAnim;
        public ImageView btnFavorite;
        public CustomTarget<Drawable> logoTarget;
        public TextView radioName;
        public TextView radioTags;
        public AnimationDrawable animationDrawable;
        public CollectRadio radio;

        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            outBg = itemView.findViewById(R.id.out_bg);
            btnFavorite = itemView.findViewById(R.id.img_favorite);
            radioName = itemView.findViewById(R.id.tv_radio_name);
            radioTags = itemView.findViewById(R.id.tv_radio_tags);
            playingAnim = itemView.findViewById(R.id.playing_animation);
        }


    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Each observer keeps its own wrapper. Unregister removes the wrapper of the observer
        // passed.
        notifyObserver = new NotifyObserver(observer, 0);
        // The notifyObserver field holds only the latest wrapper; unregister reads the map
        // instead.
        notifyObservers.put(observer, notifyObserver);
        super.registerAdapterDataObserver(notifyObserver);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // An observer that was never registered finds no wrapper and is ignored.
        NotifyObserver wrapper = notifyObservers.remove(observer);
        if (wrapper != null) {
            super.unregisterAdapterDataObserver(wrapper);
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so a row's id changes whenever the row moves.
        return position;
    }


    public interface ItemListener {
        void onClick(boolean status, int position);
    }

    private int mPosition = -5;
    private boolean playingAnimState = false;


    /**
     * Must be set before the first favorite tap made while the config is active, because the click
     * handler calls it.
     */
    public void setFavoriteListener(ItemListener favoriteListener) {
        this.favoriteListener = favoriteListener;
    }

    public interface ItemClickListener {
        void onClick(int position);
    }


    /**
     * Shared by the logo, name and tags of every row.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public int getPosition() {
        return mPosition;
    }

    private boolean getPlayingAnimState() {
        return playingAnimState;
    }

    /**
     * Only stores the values; the caller must notify the adapter so the affected rows rebind and
     * pick them up.
     */
    public void setPosAndState(int position, boolean animState) {
        mPosition = position;
        playingAnimState = animState;
    }

}
