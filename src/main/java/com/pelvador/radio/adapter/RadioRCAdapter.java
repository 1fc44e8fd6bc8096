/*
 * Shows Radio entries as rows with a Glide-loaded logo over a background made by FastBlur, plus
 * the name, the tags and a playing animation on one row. onBindViewHolder reads each entry by
 * position, clears the holder's previous logo request before it starts a new one, and wires the
 * image and name to pass the bound position to ItemListener. setPosAndState picks the animated row
 * and whether it runs, and rows show the change when they are rebound. Observers are wrapped in
 * NotifyObserver and kept in a map keyed by the original, so each can be unregistered on its own.
 */
package com.pelvador.radio.adapter;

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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.pelvador.radio.R;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.utils.FastBlur;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RadioRCAdapter extends RecyclerView.Adapter<RadioRCAdapter.NormalHolder> {

    private static final String TAG = "RadioRCAdapter";
    public final int TYPE_EMPTY = -1;
    private final Context context;
    private ArrayList<Radio> radio_list;
    private ItemListener clickListener;
    /**
     * -5 matches no adapter position, so no row animates until setPosAndState is called.
     */
    private int mPosition = -5;
    /**
     * Whether the animation on the mPosition row runs (true) or is stopped; it is read only during
     * bind.
     */
    private boolean playingAnimState = false;

    private NotifyObserver notifyObserver;
    /**
     * Maps each observer passed to register to the wrapper that was actually registered, so
     * unregister removes that exact wrapper.
     */
    private final Map<RecyclerView.AdapterDataObserver, NotifyObserver> notifyObservers = new HashMap<>();

    public RadioRCAdapter( Context context, ArrayList<Radio> radio_list ) {
        this.context = context;
        this.radio_list = radio_list;
    }

    /**
     * Replaces the list reference only; no observer is notified, so the caller must refresh.
     */
    public void setRadio_list(ArrayList<Radio> radio_list) {
        this.radio_list = radio_list;
    }

    /**
     * Position doubles as view type, so a holder is reused only at the same position; position 4,
     * for example, gets type 4. TYPE_EMPTY is returned only while the list is empty.
     */
    @Override
    public int getItemViewType(int position) {
        if (radio_list.size() <= 0) {
            return TYPE_EMPTY;
        }
        return position;
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EMPTY) {
            // Only TYPE_EMPTY gets the placeholder layout; every position type uses the item
            // layout.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_show_layout, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_play_radio_item, parent, false);
        }
        return new NormalHolder(view);
    }


    @Override
    public void onBindViewHolder(final NormalHolder holder, final int position) {
        // Nothing is bound for an empty list, which has no rows here anyway.
        if (radio_list.size() > 0) {
            String img = radio_list.get(position).getLogo();

            // The key joins logo URL, name and position, so identical logos at different positions
            // get separate cache entries, and a new name at a position forces a fresh load.
            ObjectKey signatureKey = new ObjectKey(img + radio_list.get(position).getAudioName() + position);
            // Clears the previous request on this reused holder, so a late result from an earlier
            // bind cannot overwrite the new logo; the first bind has no target yet.
            if (holder.logoTarget != null) {
                Glide.with(context).clear(holder.logoTarget);
            }
            // The default logo serves as placeholder and as error image; DATA disk caching keeps
            // the fetched source data rather than the decoded result.
            holder.logoTarget = Glide.with(context).load(radio_list.get(position).getLogo()).placeholder(R.drawable.radio_default_show_logo)
                    .error(R.drawable.radio_default_show_logo).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .signature(signatureKey)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // blurred copy of the logo as background, the logo itself on top
                            if (resource instanceof GifDrawable) {
                                // For a GIF, the first frame is passed to FastBlur, since an
                                // animated drawable has no single bitmap.
                                holder.image.setBackgroundDrawable(FastBlur.getObscureBitmap((((GifDrawable) resource).getFirstFrame())));
                            } else {
                                holder.image.setBackgroundDrawable(FastBlur.getObscureBitmap((((BitmapDrawable) resource).getBitmap())));
                            }
                            holder.image.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // On clear or failure, the default logo goes into the background and a
                            // transparent image on top, replacing whatever onResourceReady had set
                            // on this reused view.
                            holder.image.setBackgroundResource(R.drawable.radio_default_show_logo);
                            holder.image.setImageResource(R.drawable.transparent_background);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            holder.image.setBackgroundResource(R.drawable.radio_default_show_logo);
                            holder.image.setImageResource(R.drawable.transparent_background);
                        }
                    });


            holder.radioName.setText(radio_list.get(position).getAudioName());
            holder.radioTags.setText(radio_list.get(position).getTags());

            // Listeners capture the position at bind time and report it to clickListener, which
            // must be set before any click; the tags view has no listener here.
            holder.image.setOnClickListener(view -> clickListener.onClick(position));
            holder.radioName.setOnClickListener(view -> clickListener.onClick(position));

            // Only the row equal to mPosition shows the animation; others hide it with INVISIBLE,
            // which keeps its layout space.
            if (position == this.getPosition()) {
                holder.playingAnim.setVisibility(View.VISIBLE);
                holder.playingAnim.setBackgroundResource(R.drawable.playing_two_animation);
                // getBackground returns the drawable installed just above, cast so that it can be
                // started or stopped.
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.playingAnim.getBackground();
                // The isRunning checks keep a running animation from being restarted and skip
                // stopping one that has already stopped.
                if (this.getPlayingAnimState()) {
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                } else {
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                }

            } else {
                holder.playingAnim.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Both branches yield the list size, since a size is never negative, so an empty list
        // gives zero rows.
        if (radio_list.size() <= 0) {
            return 0;
        } else {
            return radio_list.size();
        }
    }

    /**
     * Holds one row's views plus logoTarget, the Glide target of the row's current logo request,
     * which the next bind clears.
     */
    public static class NormalHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View outBg;
        public TextView radioName;
        public TextView radioTags;
        public ImageView playingAnim;
        public CustomTarget<Drawable> logoTarget;

        public NormalHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            outBg = itemView.findViewById(R.id.out_bg);
            playingAnim = (ImageView) itemView.findViewById(R.id.playing_animation);
            radioName = (TextView) itemView.findViewById(R.id.tv_radio_name);
            radioTags = (TextView) itemView.findViewById(R.id.tv_radio_tags);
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
        // Each observer keeps its own wrapper. Unregister removes the wrapper of the observer
        // passed.
        notifyObserver = new NotifyObserver(observer, 0);
        // notifyObserver keeps only the newest wrapper, while the map keeps one wrapper per
        // observer.
        notifyObservers.put(observer, notifyObserver);
        super.registerAdapterDataObserver(notifyObserver);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // An observer never registered here finds no wrapper, so nothing is unregistered.
        NotifyObserver wrapper = notifyObservers.remove(observer);
        if (wrapper != null) {
            super.unregisterAdapterDataObserver(wrapper);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an entry's id changes when it moves within the list.
        return position;
    }
}
