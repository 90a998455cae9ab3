/*
 * Shows a list of bitmaps as draggable pieces for the game screen and reports each touch on a
 * piece to the hosting context. Binding reads two static values from MainActivity: completedPoints
 * hides rows whose position is already done, and showNumbers decides whether the 1-based number
 * label appears. The touch listener passes the adapter, the touched view, the position and the
 * row's main layout so the host can handle the drag.
 */
package com.jalvevia.lowpoly.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvevia.lowpoly.MainActivity;
import com.jalvevia.lowpoly.view.ConnectDotGameView;
import com.polyspheregame.colorbynumber.R;

import java.util.ArrayList;

public class ImageItemAdapter extends RecyclerView.Adapter {
    Context context;
    ConnectDotGameView gameView;
    DragListener listener;
    ArrayList<Bitmap> bitmaps;


    public ImageItemAdapter(Context context, ConnectDotGameView gameView, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        this.gameView = gameView;
        // The context must implement DragListener; otherwise the cast throws ClassCastException.
        listener = (DragListener) context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DragImageHolder) holder, position);
    }

    public void bindHolder(final DragImageHolder holder, final int position) {
        holder.imageView.setImageBitmap(bitmaps.get(position));
        holder.dragImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                listener.onItemTouch(ImageItemAdapter.this, view, position, holder.mainLayout);
                // Returning false leaves the touch event unconsumed, so the view's own
                // onTouchEvent still receives it after the listener is notified.
                return false;
            }
        });
        // Holders are never reused, so a row hidden below for a completed point cannot carry its
        // GONE state onto another position.
        holder.setIsRecyclable(false);
        // Linear scan of completedPoints; if this position appears in it, however many times, the
        // whole row is hidden.
        for (int i = 0; i < MainActivity.completedPoints.size(); i++) {
            if (position == MainActivity.completedPoints.get(i)) {
                holder.mainLayout.setVisibility(View.GONE);
            }
        }
        // Labels are 1-based: position 0 shows "1".
        holder.textView.setText(position + 1 + "");
        if (MainActivity.showNumbers) {
            holder.textView.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setVisibility(View.GONE);
        }


    }

    public DragImageHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_imageitem, parent, false);
        return new DragImageHolder(view);
    }


    public class DragImageHolder extends RecyclerView.ViewHolder {

        ImageView dragImage, imageView;
        TextView textView;
        RelativeLayout mainLayout, keyboardLayout;

        public DragImageHolder(View itemView) {
            super(itemView);
            dragImage = itemView.findViewById(R.id.imageview_drag_recycler);
            mainLayout = itemView.findViewById(R.id.main_recycler);
            imageView = itemView.findViewById(R.id.imageView_recycler);
            textView = itemView.findViewById(R.id.textView_recycler);
            keyboardLayout = itemView.findViewById(R.id.recycler_kb);
        }
    }


    public interface DragListener {


        void onItemTouch(RecyclerView.Adapter adapter, View view, int position, RelativeLayout layout);
    }
}
