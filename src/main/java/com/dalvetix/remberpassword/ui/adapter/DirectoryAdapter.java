/*
 * Lists directories, with a header row carrying a main title first and directory names after it.
 * setDirectories swaps the list and redraws everything, and the listener set through
 * setOnItemClickListener gets the tapped row's view and its position. Position 0 always uses the
 * header type, so the first directory in the list is never shown by name.
 */
package com.dalvetix.remberpassword.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loinking.gingolla.R;
import com.dalvetix.remberpassword.ResourceIds;
import com.dalvetix.remberpassword.UiExtensionsKt;

import java.io.File;
import java.util.List;

/**
 * 目录，图片数据适配器
 */

public final class DirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setDirectories is called; getItemCount reports 0 rows while it is null.
     */
    private List<? extends File> directories;
    private final int TYPE_TEXT;
    /**
     * Never assigned, so it stays 0.
     */
    private int TYPE_IMAGE;
    private DirectoryAdapter.OnItemClickListener listener;

    public DirectoryAdapter() {
        super();
        this.TYPE_TEXT = 1;
    }

    @Override
    public int getItemCount() {
        return directories != null ? directories.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets TYPE_IMAGE, which is 0, and every other position gets 1; for
        // example, three directories give one header and two name rows.
        return position == 0 ? TYPE_IMAGE : TYPE_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_IMAGE) {
            viewHolder = new ImageViewHolder(UiExtensionsKt.inflate(parent, R.layout.item_directory_img));
        } else {
            viewHolder = new TextViewHolder(UiExtensionsKt.inflate(parent, R.layout.item_directory_text));
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (this.getItemViewType(position) == TYPE_IMAGE) {
            // Not null-checked here, but getItemCount is 0 while the list is null, so this row is
            // only bound when a list exists.
            // 多于一个目录时隐藏主标题
            if (directories.size() > 1) {
                ((ImageViewHolder) holder).getTvMainTitle().setVisibility(View.GONE);
            } else {
                ((ImageViewHolder) holder).getTvMainTitle().setVisibility(View.VISIBLE);
            }
        } else {
            TextView tvTitle = ((TextViewHolder) holder).getTvTitle();
            File file;
            // Text rows read directories.get(position) directly, so positions 1 to size-1 show
            // entries 1 onward.
            if (directories != null) {
                file = directories.get(position);
            } else {
                file = null;
            }

            // name stays null when there is no file, and setText(null) shows an empty title.
            String name = null;
            if (file != null) {
                name = file.getName();
            }
            tvTitle.setText(name);
        }

        // Both row types get a click handler. The position is the value captured at this bind,
        // while listener is read at click time, so a listener set later still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position);
                }

            }
        });
    }


    /**
     * Can be called before or after binding; passing null stops click delivery.
     */
    public final void setOnItemClickListener(DirectoryAdapter.OnItemClickListener l) {
        this.listener = l;
    }

    /**
     * Stores the caller's list reference rather than a copy, then redraws every row.
     */
    public final void setDirectories(List<? extends File> directories) {
        this.directories = directories;
        this.notifyDataSetChanged();
    }

    public static final class TextViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.tvTitle = (TextView) itemView.findViewById(ResourceIds.Id.tv_title);
        }

        public final TextView getTvTitle() {
            return this.tvTitle;
        }
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvMainTitle;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.tvMainTitle = (TextView) itemView.findViewById(ResourceIds.Id.tv_main_title);
        }

        public final TextView getTvMainTitle() {
            return this.tvMainTitle;
        }
    }

    /**
     * Receives the row's item view and its bind-time position, which counts the header as 0.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
