/*
 * Shows a File array as rows with a name and an icon: a folder icon for directories, a
 * Glide-loaded thumbnail for names ending in .png, .jpg or .jpeg, and a generic file icon
 * otherwise. setFiles replaces the array and redraws, and a tap on any row reports its current
 * adapter position to the listener set through setOnFileClickListener. There is one view type and
 * one holder class, so onBindViewHolder casts straight to FileViewHolder.
 */
package com.dalvetix.remberpassword.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loinking.gingolla.R;
import com.dalvetix.remberpassword.ResourceIds;
import com.dalvetix.remberpassword.UiExtensionsKt;

import java.io.File;

/**
 * 文件数据适配器，将文件显示到界面上
 */

public final class FileAdapter extends RecyclerView.Adapter {
    /**
     * Null until setFiles is called; getItemCount returns 0 until then.
     */
    private File[] files;
    private OnFileClickListener listener;
    private final Context context;

    public FileAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return files != null ? files.length : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createFolderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindFile((FileAdapter.FileViewHolder) holder, position);
    }

    public void bindFile(final FileViewHolder holder, final int position) {
        TextView tvTitle = holder.getTvTitle();

        // Expects position to be below files.length, which holds because getItemCount bounds
        // positions by the same array.
        tvTitle.setText(files[position].getName());

        if (files[position].isDirectory()) {
            // Clearing first cancels any Glide load started for this recycled icon on an earlier
            // bind, so a late thumbnail cannot replace the folder icon.
            Glide.clear(holder.getIvIcon());
            holder.getIvIcon().setImageResource(R.drawable.ic_file_folder);
        } else {
            // 图片文件显示缩略图，其他文件显示通用图标
            String name = files[position].getName();
            // The suffix tests are case-sensitive: "photo.jpg" loads a thumbnail, while
            // "photo.JPG" or "notes.txt" gets the generic icon.
            if (!name.endsWith(".png")) {
                if (!name.endsWith(".jpg")) {
                    if (!name.endsWith(".jpeg")) {
                        Glide.clear(holder.getIvIcon());
                        holder.getIvIcon().setImageResource(R.drawable.ic_file_file);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                FileAdapter.OnFileClickListener listener = FileAdapter.this.listener;
                                if (listener != null) {
                                    // The position is read through holder.getAdapterPosition() at click time, not
                                    // captured at bind time.
                                    listener.onFileClick(holder.getAdapterPosition());
                                }

                            }
                        });
                        // Returns early because this branch has already set its listener; image
                        // files fall through to the Glide load and the listener below.
                        return;
                    }
                }
            }

            // Glide decodes the image file itself into the icon view; only image names reach this
            // line.
            Glide.with(this.context).load(files[position]).into(holder.getIvIcon());
        }

        // Reached for directories and image files; the listener field is read on each click, so
        // one set after binding still applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FileAdapter.OnFileClickListener listener = FileAdapter.this.listener;
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row has just
                    // been removed, and that value is passed on unchanged.
                    listener.onFileClick(holder.getAdapterPosition());
                }

            }
        });
    }

    public final void setOnFileClickListener(FileAdapter.OnFileClickListener l) {
        this.listener = l;
    }

    public final void setFiles(File[] files) {
        this.files = files;
        this.notifyDataSetChanged();
    }

    /**
     * viewType is ignored; every row uses the same folder layout.
     */
    public FileViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
        return new FileAdapter.FileViewHolder(UiExtensionsKt.inflate(parent, R.layout.item_file_folder));
    }

    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivIcon;
        private final TextView tvTitle;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.ivIcon = (ImageView) itemView.findViewById(ResourceIds.Id.iv_icon);
            this.tvTitle = (TextView) itemView.findViewById(ResourceIds.Id.tv_title);
        }

        public final ImageView getIvIcon() {
            return this.ivIcon;
        }

        public final TextView getTvTitle() {
            return this.tvTitle;
        }
    }

    public interface OnFileClickListener {
        void onFileClick(int position);
    }
}
