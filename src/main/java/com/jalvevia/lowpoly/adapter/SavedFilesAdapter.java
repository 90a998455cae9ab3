/*
 * Lists the files in the app's folder on external storage as a grid of square thumbnails and
 * reports taps and long presses by position. The folder is read once in the constructor, so the
 * list is a snapshot and later changes on disk do not show until a new adapter is built. GIF files
 * are shown through a matching PNG preview kept in a separate folder and marked with a layer icon;
 * other files are loaded directly with Glide. getFiles exposes the same array, letting the
 * listener map a reported position back to its file.
 */
package com.jalvevia.lowpoly.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.polyspheregame.colorbynumber.R;

import java.io.File;

public class SavedFilesAdapter extends RecyclerView.Adapter {

    Context context;

    SavedFilesListener listener;

    String folderPath;

    File[] files;

    Toast noFilesToast;

    /**
     * Taken from the system display metrics once per adapter; each card is set to half this width
     * in both directions, so every card is a square half the screen wide.
     */
    private final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public SavedFilesAdapter(Context context) {
        this.context = context;
        folderPath = Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.foldername);
        File folder = new File(folderPath);
        Log.e("gifPathFile",":"+folder.getAbsolutePath());
        // listFiles returns null if the folder does not exist or is not a directory; getItemCount
        // treats that like an empty folder.
        files = folder.listFiles();
        // The context must implement SavedFilesListener, or this cast throws ClassCastException.
        listener = (SavedFilesListener) context;
        noFilesToast = Toast.makeText(context, " No Saved Files! ", Toast.LENGTH_SHORT);
    }

    @Override
    public int getItemCount() {
        // Both the null and the empty case report zero rows and show the no-files toast.
        int count = 0;
        if (files == null) {
            // The RecyclerView asks for the count many times; showing the same toast again
            // updates it in place instead of queueing another one.
            noFilesToast.show();
        } else if (files.length == 0) {
            noFilesToast.show();
        } else {
            count = files.length;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Keeps the part before the first dot and strips the app folder's path, e.g.
     * "/storage/emulated/0/LowPoly/cat.gif" gives "cat".
     */
    public String toFileName(String path){
        // split takes a regular expression, so the dot is escaped to split on a literal dot.
        String[] values = path.split("\\.");
        Log.e("values[0]",":"+values[0]);
        Log.e("values[1]",":"+values[1]);
        // Removes the folder path and its separator, leaving the bare base name used to find the
        // PNG preview.
        path=values[0].replace(folderPath + File.separator,"");
        return path;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SavedFileHolder) holder, position);
    }

    public void bindHolder(SavedFileHolder holder, final int position) {
        // Only the .gif extension counts, so toFileName always finds a dot.
        if(files[position].getAbsolutePath().endsWith(".gif")){
            String imageFilename=toFileName(files[position].getAbsolutePath());
            Log.e("imageFilename",":"+imageFilename);
            // The preview is expected at the external storage root, then the forgifimage folder,
            // then the base name plus ".png"; when it is missing, the thumbnail keeps whatever the
            // layout shows and only a log line is written.
            File imageFile=new File(Environment.getExternalStorageDirectory(),context.getResources().getString(R.string.forgifimage)+File.separator+imageFilename+".png");
            if(imageFile.exists()){
                Glide.with(context).load(imageFile).centerCrop().into(holder.thumbnail);
            }else{
                Log.e("forImagegif", "Not available");
            }
            Log.e("POsition","GIFFILE"+position);
            holder.layerIcon.setVisibility(View.VISIBLE);
        }else {
            holder.layerIcon.setVisibility(View.GONE);
            Glide.with(context).load(files[position]).centerCrop().into(holder.thumbnail);
        }
        // Holders are not reused, so the layer icon visibility and Glide target set here stay tied
        // to this position.
        holder.setIsRecyclable(false);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(SavedFilesAdapter.this, view, position);
            }
        });
        holder.card.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemLongClick(SavedFilesAdapter.this, view, position);
                // The long press is consumed, so no normal click fires after it.
                return true;
            }
        });
    }

    public SavedFileHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.individual, parent, false);
        return new SavedFileHolder(view);
    }

    public File[] getFiles() {
        return files;
    }

    public class SavedFileHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView thumbnail;
        ImageView layerIcon;

        public SavedFileHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.parentLayout);
            thumbnail = itemView.findViewById(R.id.iv_file_id);
            layerIcon=itemView.findViewById(R.id.iv_layer);
            card.getLayoutParams().width = screenWidth / 2;
            card.getLayoutParams().height = screenWidth / 2;
        }
    }

    public interface SavedFilesListener {
        void onItemClick(SavedFilesAdapter adapter, View view, int position);

        void onItemLongClick(SavedFilesAdapter adapter, View view, int position);
    }
}
