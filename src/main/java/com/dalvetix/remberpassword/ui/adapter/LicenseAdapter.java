/*
 * Shows a list of open-source libraries, each row with a name, an author and a description. Each
 * LibraryInfo holds string resource ids, which bindLicense turns into text through the context on
 * every bind. There is a single row type, built by createLicenseViewHolder and filled by
 * bindLicense.
 */
package com.dalvetix.remberpassword.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loinking.gingolla.R;
import com.dalvetix.remberpassword.ResourceIds;
import com.dalvetix.remberpassword.UiExtensionsKt;
import com.dalvetix.remberpassword.data.model.LibraryInfo;

import java.util.List;

/**
 * 开源信息界面适配器，将开源项目信息显示到界面上
 */

public final class LicenseAdapter extends RecyclerView.Adapter {
    /**
     * Stores the caller's list as given; its current size is read on every getItemCount call.
     */
    private final List<LibraryInfo> licenses;
    private final Context context;

    public LicenseAdapter(Context context, List<LibraryInfo> license) {
        super();
        this.licenses = license;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.licenses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createLicenseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindLicense((LicenseAdapter.LicenseViewHolder) holder, position);
    }

    public void bindLicense(LicenseViewHolder holder, int position) {
        // All three texts come from the same list entry; position stays below the list size
        // because getItemCount bounds it.
        holder.getTvName().setText(this.context.getString(this.licenses.get(position).getNameRes()));
        holder.getTvAuthor().setText(this.context.getString(this.licenses.get(position).getAuthorRes()));
        holder.getTvDesc().setText(this.context.getString(this.licenses.get(position).getDescRes()));
    }

    public LicenseViewHolder createLicenseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because only one layout is used.
        return new LicenseAdapter.LicenseViewHolder(UiExtensionsKt.inflate(parent, R.layout.view_license));
    }

    /**
     * Looks up the three text views once, when the row is created, so each bind only sets text.
     */
    public static final class LicenseViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvAuthor;
        private final TextView tvDesc;

        public LicenseViewHolder(View itemView) {
            super(itemView);
            this.tvName = (TextView) itemView.findViewById(ResourceIds.Id.tv_name);
            this.tvAuthor = (TextView) itemView.findViewById(ResourceIds.Id.tv_author);
            this.tvDesc = (TextView) itemView.findViewById(ResourceIds.Id.tv_desc);
        }

        public final TextView getTvName() {
            return this.tvName;
        }

        public final TextView getTvAuthor() {
            return this.tvAuthor;
        }

        public final TextView getTvDesc() {
            return this.tvDesc;
        }
    }
}
