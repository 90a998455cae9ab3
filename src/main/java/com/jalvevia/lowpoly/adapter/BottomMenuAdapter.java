/*
 * Fills a RecyclerView with a fixed menu of icon-and-label entries and reports icon taps back to
 * the hosting context. The two parallel arrays supply each row by position, createHolder inflates
 * the row layout, bindHolder sets its icon and text, and a tap calls the listener with the row
 * position.
 */
package com.jalvevia.lowpoly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.polyspheregame.colorbynumber.R;

public class BottomMenuAdapter extends RecyclerView.Adapter {
    Context context;
    BottomMenuListener listener;
    /**
     * Parallel to labels: index i gives the icon for labels[i]; getItemCount uses this array's
     * length, so labels must be at least as long.
     */
    int[] iconIds = {R.drawable.ic_folder, R.drawable.ic_invite, R.drawable.ic_rateus, R.drawable.ic_privacypolicy, R.drawable.ic_moreapp};
    String[] labels={"My Work","Invite Friend","Rate US","Privacy Policy","More App"};

    public BottomMenuAdapter(Context context) {
        this.context = context;
        // The context must implement BottomMenuListener, otherwise this cast throws
        // ClassCastException when the adapter is built.
        listener = (BottomMenuListener) context;
    }

    @Override
    public int getItemCount() {
        return iconIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BottomMenuHolder) holder, position);
    }

    public void bindHolder(BottomMenuHolder holder, final int position) {
        holder.icon.setImageResource(iconIds[position]);
        holder.label.setText(labels[position]);
        // Only the icon is clickable, not the whole row; the captured position is the one bound at
        // this time.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(BottomMenuAdapter.this, position);
            }
        });


    }

    public BottomMenuHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.homebottomindi, parent, false);
        return new BottomMenuHolder(view);
    }


    public class BottomMenuHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView label;

        public BottomMenuHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_homeBottomID);
            label = itemView.findViewById(R.id.bottomline);
        }
    }

    public interface BottomMenuListener {
        void onItemClick(BottomMenuAdapter adapter, int position);
    }
}
