/*
 * Shows one thumbnail per preset picture and reports taps on it by position to the hosting
 * context. A position that HomeActivity.selectedPositions contains shows the user's saved PNG from
 * the app's private data folder, and any other shows its gray drawable; every row also gets the
 * gradient background with the same index from AppConstants. Position is the shared key, so
 * grayIds, HomeActivity.presetNames and AppConstants.gradientImageIds must list the presets in the
 * same order and be at least getItemCount long.
 */
package com.jalvevia.lowpoly.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvevia.lowpoly.HomeActivity;
import com.jalvevia.lowpoly.util.AppConstants;
import com.polyspheregame.colorbynumber.R;

import java.io.File;

/**
 * Adapter for loading the presets thumbnails in a recycler view.
 */

public class ThumbnailAdapter extends RecyclerView.Adapter {

    /**
     * Gray placeholder per preset, indexed by position; its length sets the row count.
     */
    private int[] grayIds = {R.drawable.wolfgray, R.drawable.rungirlgray, R.drawable.donaldtrumpgray,
            R.drawable.brinjalgray, R.drawable.cartwogray, R.drawable.heartgray, R.drawable.deergray, R.drawable.liongray, R.drawable.fishgray,
            R.drawable.chameliengray, R.drawable.strawberrygray, R.drawable.rabbitgray, R.drawable.pineapplegray, R.drawable.parrotgray,
            R.drawable.catgray, R.drawable.doggray, R.drawable.bananagray, R.drawable.dogtwogray, R.drawable.monkeygray, R.drawable.cockgray,
            R.drawable.flowergray, R.drawable.applegray, R.drawable.peacockgray, R.drawable.treegray, R.drawable.bellygray, R.drawable.tigergray,
            R.drawable.parrottwogray, R.drawable.shoesgray, R.drawable.cocktailgray, R.drawable.cargray, R.drawable.womangray, R.drawable.skatingmangray,
            R.drawable.butterflygray, R.drawable.bellgray, R.drawable.dogwithheartgray, R.drawable.cupgray, R.drawable.icecreamgray, R.drawable.trophygray,
            R.drawable.drumgray, R.drawable.footballgray, R.drawable.handgray, R.drawable.horsegray, R.drawable.snowgray, R.drawable.milkshakegray,
            R.drawable.donutsgray, R.drawable.muffinsgray, R.drawable.owlgray, R.drawable.rocketgray, R.drawable.squirrelgray, R.drawable.mangray,
            R.drawable.girlgray, R.drawable.scenerygray, R.drawable.lipsgray, R.drawable.cameragray, R.drawable.birdgray, R.drawable.foxgraysclae,
            R.drawable.facegray, R.drawable.mantwogray,
            R.drawable.zebragray,
            R.drawable.horsetwogray,
            R.drawable.bulbgray,
            R.drawable.hearttwogray,
            R.drawable.jellygray,
            R.drawable.flamingogray,
            R.drawable.glassgray,
            R.drawable.watermelongray,
            R.drawable.orangegray,
            R.drawable.elephantgray,
            R.drawable.coconutgray
    };


    private Context context;

    ThumbnailClickListener listener;

    public ThumbnailAdapter(Context context) {
        this.context = context;
        // The context must implement ThumbnailClickListener, or the cast throws
        // ClassCastException.
        listener = (ThumbnailClickListener) context;
    }

    @Override
    public int getItemCount() {
        return grayIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ThumbnailHolder) holder, position);
    }

    public void bindHolder(ThumbnailHolder holder, final int position) {
        // Membership in selectedPositions decides between the saved coloured image and the gray
        // placeholder.
        if (HomeActivity.selectedPositions.contains(position)) {
            // Saved thumbnails live under the app data dir in thumbnail/, named after the preset
            // plus ".png"; for example position 0 reads the file named after presetNames[0].
            File folder = new File(context.getApplicationInfo().dataDir + "/thumbnail/");
            File file = new File(folder, HomeActivity.presetNames[position] + ".png");
            // If the position is marked but its file is missing, nothing is set and the image view
            // keeps its layout default.
            if (file.exists()) {
                Bitmap bmp = BitmapFactory.decodeFile(file.toString());
                holder.thumbnail.setImageBitmap(bmp);
            }
        } else
        {
            holder.thumbnail.setImageResource(grayIds[position]);
        }
        holder.background.setBackgroundResource(AppConstants.gradientImageIds[position]);
        // Holders are not reused, so the new tag made visible below for early rows cannot appear
        // on later ones even though nothing hides it again.
        holder.setIsRecyclable(false);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the image view is clickable; the listener gets the bound position, which
                // matches the indexes into presetNames.
                listener.onThumbnailClick(position);
            }
        });
        // The first five positions, 0 to 4, get the new tag.
        if (position < 5) {
            holder.newTag.setVisibility(View.VISIBLE);
        }
        holder.setIsRecyclable(false);
    }

    public ThumbnailHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnail, parent, false);
        return new ThumbnailHolder(view);
    }


    class ThumbnailHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container,background;
        private ImageView thumbnail,newTag;

        ThumbnailHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_thumbnail);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            background = itemView.findViewById(R.id.backgroundgradient);
            newTag=itemView.findViewById(R.id.iv_newtag);
        }
    }

    public interface ThumbnailClickListener {
        void onThumbnailClick(int position);
    }
}
