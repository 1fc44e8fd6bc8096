/*
 * Lists countries in a RecyclerView, one row per RadioCountry with its name and a flag image
 * loaded by Glide; an empty list shows a single placeholder row instead. When the remote image
 * fails, a local drawable looked up by country id is set as the image background. A tap on a row
 * passes its position to the click listener. Data observers are wrapped in a NotifyObserver, and a
 * field keeps only the most recent wrapper.
 */
package com.pelvador.radio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelvador.radio.NetworkRadioActivity;
import com.pelvador.radio.R;
import com.pelvador.radio.model.RadioCountry;
import com.pelvador.radio.utils.CountryDrawableMapping;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;

public class CountryRCAdapter extends RecyclerView.Adapter<CountryRCAdapter.NormalHolder> {
    private final Context context;
    private static final String TAG = "RadioRCAdapter";

    /**
     * View type of the placeholder row, used only while the list is empty.
     */
    public final int TYPE_EMPTY = -1;

    private ArrayList<RadioCountry> countryArrayList;
    private NotifyObserver notifyObserver;
    private ItemListener clickListener;

    public CountryRCAdapter(Context context, ArrayList<RadioCountry> countryArrayList) {
        this.context = context;
        this.countryArrayList = countryArrayList;
    }


    /**
     * Swaps the list reference without notifying; the caller has to refresh the adapter
     * afterwards.
     */
    public void setCountryArrayList(ArrayList<RadioCountry> countryArrayList) {
        this.countryArrayList = countryArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position of a non-empty list has its own view type, so a holder is only rebound at
        // its own position.
        return countryArrayList.size() <= 0 ? TYPE_EMPTY : position;
    }

    @NonNull
    @Override
    public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view;
        if (viewType == TYPE_EMPTY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_show_layout, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_item, parent, false);
        }
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NormalHolder holder, int position) {

        // With an empty list the single row is the placeholder layout and nothing is bound.
        if (countryArrayList.size() > 0) {
            // Clearing the old request keeps an earlier load from finishing into this holder.
            if (holder.logoTarget != null) {
                Glide.with(context).clear(holder.logoTarget);
            }
            holder.logoTarget = Glide.with(context)
                    .load(countryArrayList.get(position).getImageUrl())
                    .placeholder(R.drawable.loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            holder.imageCountry.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            holder.imageCountry.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // The value stays -1 when the lookup throws; then nothing is set and
                            // the image keeps the placeholder shown by onLoadStarted.
                            int drawableId = -1;
                            try {
                                drawableId = CountryDrawableMapping.getInstance().
                                        getDrawableId(countryArrayList.get(position).getCountryId());
                            } catch (Exception e) {
                            }
                            if (drawableId != -1) {
                                LogUtil.i(TAG, "onLoadFailed: drawableId = " + drawableId);
                                // The local flag goes into the background, not the image, and its
                                // context comes from NetworkRadioActivity.getInstance() rather
                                // than the adapter's context.
                                holder.imageCountry.setBackground(ContextCompat.
                                        getDrawable(NetworkRadioActivity.getInstance(), drawableId));
                            }
                        }

                        // Nothing is reset on clear, so the view keeps whatever drawable it last
                        // showed.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

            // The listener is read at tap time and receives the position captured at bind; it must
            // be set before rows are tapped.
            holder.viewCountry.setOnClickListener(v -> clickListener.onClick(position));
            holder.countryName.setText(countryArrayList.get(position).getCountryName());


        }
    }

    @Override
    public int getItemCount() {
        // An empty list still counts one row, e.g. size 0 gives 1, so the placeholder layout is
        // shown; otherwise the count is the list size.
        return countryArrayList.size() <= 0 ? 1 : countryArrayList.size();
    }

    public static class NormalHolder extends RecyclerView.ViewHolder {
        public ImageView imageCountry;
        /**
         * Kept so the next bind can cancel this holder's pending flag load.
         */
        public CustomTarget<Drawable> logoTarget;
        public View viewCountry;
        public TextView countryName;

        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            imageCountry = itemView.findViewById(R.id.img_radio_country);
            viewCountry = itemView.findViewById(R.id.view_country);
            countryName = itemView.findViewById(R.id.tv_country_name);
        }


    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Only the latest wrapper is kept, so unregister removes that wrapper whichever observer
        // is passed.
        notifyObserver = new NotifyObserver(observer, 0);
        super.registerAdapterDataObserver(notifyObserver);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(notifyObserver);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when it moves.
        return position;
    }


    public interface ItemListener {
        void onClick(int position);
    }

    /**
     * Only stored and returned; -5 is the starting value, and no bind step in this class reads it.
     */
    private int mPosition = -5;


    public void setClickListener(ItemListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }
}
