/*
 * Shows one saved account as up to three rows: a basic block with account, password and type, a
 * block of custom fields, and a note block. getItemCount picks how many rows exist from the item's
 * note-only flag, whether any fields were given and whether the note is empty. getItemViewType
 * maps each position to a row kind using the same tests, and onCreateViewHolder and
 * onBindViewHolder switch on that kind. The adapter itself is the click listener for the account
 * row, the password row and the note text, and onClick copies the matching value to the clipboard.
 */
package com.dalvetix.remberpassword.ui.adapter;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loinking.gingolla.R;
import com.dalvetix.remberpassword.ResourceIds;
import com.dalvetix.remberpassword.UiExtensionsKt;
import com.dalvetix.remberpassword.data.model.AccountField;
import com.dalvetix.remberpassword.data.model.PasswordItem;
import com.dalvetix.remberpassword.ui.view.DetailItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号详情界面适配器
 */

public final class AccountDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Row kinds returned by getItemViewType; onCreateViewHolder and onBindViewHolder compare
     * against these values, so the three must stay distinct.
     */
    private final int TYPE_BASIC;
    private final int TYPE_FIELDS;
    private final int TYPE_NOTE;

    /**
     * One shared color generator, handed to every DetailItemView built for the fields row.
     */
    private final com.amulyakhare.textdrawable.util.ColorGenerator generator;
    private final Context context;
    private final PasswordItem item;
    private final List<AccountField> fields;
    /**
     * Fixed once, from the list passed to the constructor; getItemCount and getItemViewType both
     * read this flag rather than the list.
     */
    private final boolean hasFields;

    public AccountDetailAdapter(Context context, PasswordItem item, List<? extends AccountField> fields) {
        super();
        this.TYPE_BASIC = 0;
        this.TYPE_FIELDS = 1;
        this.TYPE_NOTE = 2;
        this.context = context;
        this.generator = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
        this.item = item;
        this.fields = (List) fields;
        this.hasFields = !fields.isEmpty();
    }

    // 按是否仅为备注、有无自定义字段和备注内容决定显示的条目数
    @Override
    public int getItemCount() {
        // Worked cases: a note-only item gives 1 row (note); an account with no fields and an
        // empty note gives 1 row (basic); fields but an empty note gives 2 (basic, fields); no
        // fields but a note gives 2 (basic, note); fields and a note give 3 (basic, fields, note).
        if (!this.item.isNote() && (this.hasFields || !TextUtils.isEmpty(this.item.getNote()))) {
            if (!this.item.isNote()) {
                if (this.hasFields && TextUtils.isEmpty(this.item.getNote())) {
                    return 2;
                }
                if (!this.hasFields && !TextUtils.isEmpty(this.item.getNote())) {
                    return 2;
                }
            }

            return !this.item.isNote() && !TextUtils.isEmpty(this.item.getNote()) && this.hasFields ? 3 : 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the note row for a note-only item, otherwise the basic row. Position 1 is
        // the fields row when fields exist, otherwise the note row. Position 2 is reached only
        // when both exist, and it is the note. Example: no fields plus a note makes positions 0
        // and 1 the basic and note rows.
        return position == 0 ? (this.item.isNote() ? this.TYPE_NOTE : this.TYPE_BASIC) : (position == 1 ? (this.hasFields ? this.TYPE_FIELDS : this.TYPE_NOTE) : this.TYPE_NOTE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than basic or fields falls through to the note layout, so TYPE_NOTE needs
        // no explicit test.
        return viewType == this.TYPE_BASIC ?
                new BasicViewHolder(UiExtensionsKt.inflate(parent, R.layout.item_section_1)) :
                (viewType == this.TYPE_FIELDS ?
                        new SectionViewHolder(UiExtensionsKt.inflate(parent, R.layout.item_section_2)) :
                        new NoteViewHolder(UiExtensionsKt.inflate(parent, R.layout.item_section_3)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the position, so each cast below matches the holder
        // that onCreateViewHolder built for that type.
        if (this.getItemViewType(position) == this.TYPE_BASIC) {
            ((BasicViewHolder) holder).getTvAccount().setText(this.item.getAccount());
            ((BasicViewHolder) holder).getTvPwd().setText(this.item.getPassword());
            ((BasicViewHolder) holder).getTvType().setText(this.item.getType());
            ((BasicViewHolder) holder).getRlAccount().setOnClickListener(this);
            ((BasicViewHolder) holder).getRlPwd().setOnClickListener(this);
        } else if (this.getItemViewType(position) == this.TYPE_FIELDS) {
            // New DetailItemView objects are created on every bind; the container is cleared first,
            // so a rebind of the same holder shows each field once.
            List<DetailItemView> itemViews = new ArrayList<>(this.fields.size());
            // Each AccountField gets its own view, colored through the shared generator.
            for (AccountField field : this.fields) {
                itemViews.add(new DetailItemView(this.context, field, this.generator));
            }

            ((SectionViewHolder) holder).getContainer().removeAllViews();
            for (DetailItemView itemView : itemViews) {
                ((SectionViewHolder) holder).getContainer().addView(itemView);
            }

        } else {
            ((NoteViewHolder) holder).getTvContent().setText(this.item.getNote());
            ((NoteViewHolder) holder).getTvContent().setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // The view id tells which registered view was tapped; the account row, the password row
        // and the note text all share this one listener, set in onBindViewHolder.
        if (v.getId() == R.id.rl_account) {
            UiExtensionsKt.copyToClipboard(this.context, this.item.getAccount());
        } else if (v.getId() == R.id.rl_pwd) {
            UiExtensionsKt.copyToClipboard(this.context, this.item.getPassword());
        } else if (v.getId() == R.id.tv_content) {
            UiExtensionsKt.copyToClipboard(this.context, this.item.getNote());
        }

        // The confirmation is shown after every click, even when the view id matched none of the
        // branches and nothing was copied.
        Snackbar.make(v, R.string.detail_copy_success, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Holds the basic row's three text views and the two tappable row layouts that
     * onBindViewHolder wires to the adapter's click listener.
     */
    public static final class BasicViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvAccount;
        private final TextView tvPwd;
        private final TextView tvType;
        private final RelativeLayout rlAccount;
        private final RelativeLayout rlPwd;

        public BasicViewHolder(View itemView) {
            super(itemView);
            this.tvAccount = (TextView) itemView.findViewById(ResourceIds.Id.tv_item_account);
            this.tvPwd = (TextView) itemView.findViewById(ResourceIds.Id.tv_item_pwd);
            this.tvType = (TextView) itemView.findViewById(ResourceIds.Id.tv_item_type);
            this.rlAccount = (RelativeLayout) itemView.findViewById(ResourceIds.Id.rl_account);
            this.rlPwd = (RelativeLayout) itemView.findViewById(ResourceIds.Id.rl_pwd);
        }

        public final TextView getTvAccount() {
            return this.tvAccount;
        }

        public final TextView getTvPwd() {
            return this.tvPwd;
        }

        public final TextView getTvType() {
            return this.tvType;
        }

        public final RelativeLayout getRlAccount() {
            return this.rlAccount;
        }

        public final RelativeLayout getRlPwd() {
            return this.rlPwd;
        }
    }

    /**
     * Keeps only the fields row's LinearLayout; its children are rebuilt on each bind.
     */
    public static final class SectionViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;

        public SectionViewHolder(View itemView) {
            super(itemView);
            this.container = (LinearLayout) itemView.findViewById(ResourceIds.Id.cont);
        }

        public final LinearLayout getContainer() {
            return this.container;
        }
    }

    /**
     * The note text view is both the display and the tap target for copying the note.
     */
    public static final class NoteViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvContent;

        public NoteViewHolder(View itemView) {
            super(itemView);
            this.tvContent = (TextView) itemView.findViewById(ResourceIds.Id.tv_content);
        }

        public final TextView getTvContent() {
            return this.tvContent;
        }
    }
}
