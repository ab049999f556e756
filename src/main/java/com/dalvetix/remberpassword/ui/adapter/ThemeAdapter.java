/*
 * Shows a theme picker: row 0 holds an immersion checkbox, and rows 1 to 19 show one color each,
 * with a "using" label on the color saved in preferences. Row taps and checkbox changes are only
 * passed on to the listener set through setOnThemeListener; the adapter never writes preferences
 * itself. After the chosen theme is saved, refreshSelection re-reads the saved index and redraws,
 * which moves the label.
 */
package com.dalvetix.remberpassword.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.loinking.gingolla.R;
import com.dalvetix.remberpassword.ResourceIds;
import com.dalvetix.remberpassword.UiExtensionsKt;
import com.dalvetix.remberpassword.util.PrefsHelper;

/**
 * 主题界面适配器，颜色列表
 */

public final class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never assigned, so it stays 0; TYPE_REGULAR is 1, and getItemViewType and onCreateViewHolder
     * rely on the two being different.
     */
    private int TYPE_FIRST;
    private final int TYPE_REGULAR;
    /**
     * colorNames and colorDrawables have 19 entries in matching order, and colorValues is indexed
     * the same way, so the caller's array needs at least 19 entries, each a string that
     * Color.parseColor accepts, such as "#RRGGBB".
     */
    private final String[] colorNames;
    private final String[] colorValues;
    private final int[] colorDrawables;
    private final Context context;
    /**
     * An index into the color arrays, not a row position; the row position is index + 1.
     */
    private int selectedIndex;
    private OnThemeListener listener;

    public ThemeAdapter(String[] colors, Context context) {
        super();
        this.TYPE_REGULAR = 1;
        this.colorNames = new String[]{"Blue", "Red", "Pink", "Purple", "Deep Purple",
        "Indigo", "Light Blue", "Cyan", "Teal", "Green",
        "Light Green", "Lime", "Yellow", "Amber", "Orange",
        "Deep Orange", "Brown", "Grey", "Blue Grey"};
        this.colorDrawables = new int[]{
        R.drawable.circle_blue, R.drawable.circle_red, R.drawable.circle_pink, R.drawable.circle_purple,
        R.drawable.circle_deep_purple, R.drawable.circle_indigo, R.drawable.circle_light_blue, R.drawable.circle_cyan,
        R.drawable.circle_teal, R.drawable.circle_green, R.drawable.circle_light_green, R.drawable.circle_lime,
        R.drawable.circle_yellow, R.drawable.circle_amber, R.drawable.circle_orange, R.drawable.circle_deep_orange,
        R.drawable.circle_brown, R.drawable.circle_grey, R.drawable.circle_blue_grey};

        // With no saved theme, index 0 (Blue) counts as selected.
        this.selectedIndex = PrefsHelper.getInt(context, PrefsHelper.themeKey, 0);
        this.context = context;
        this.colorValues = colors;
    }

    // 第一项为沉浸式开关，其后为颜色列表
    @Override
    public int getItemCount() {
        // 19 colors plus the checkbox row gives 20 rows.
        return colorNames.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_FIRST : TYPE_REGULAR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_FIRST ?
                new ThemeAdapter.FirstViewHolder(UiExtensionsKt.inflate(parent, R.layout.item_theme_first)) :
                new ThemeAdapter.RegularViewHolder(UiExtensionsKt.inflate(parent, R.layout.item_theme));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (this.getItemViewType(position) == TYPE_FIRST) {
            CheckBox cbImmersion = ((FirstViewHolder) holder).getCbImmersion();
            // The checkbox state is read from preferences on every bind and defaults to unchecked.
            cbImmersion.setChecked(PrefsHelper.getBoolean(context, PrefsHelper.immersionKey, false));
            ((FirstViewHolder) holder).getCbImmersion().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
                    ThemeAdapter.OnThemeListener listener = ThemeAdapter.this.listener;
                    if (listener != null) {
                        listener.onImmersionChanged(v, isChecked);
                    }

                }
            });
        } else {
            // Shifts the row position past the checkbox row: position 3 gives index 2, which means
            // "Pink", circle_pink and colorValues[2].
            final int index = position - 1;
            TextView tvTitle = ((RegularViewHolder) holder).getTvTitle();
            tvTitle.setText(this.colorNames[index]);
            ((RegularViewHolder) holder).getTvUsing().setTextColor(Color.parseColor(this.colorValues[index]));
            ((RegularViewHolder) holder).getIvColor().setImageResource(this.colorDrawables[index]);
            // INVISIBLE keeps the label's space, so rows stay the same height.
            if (index == this.selectedIndex) {
                ((RegularViewHolder) holder).getTvUsing().setVisibility(View.VISIBLE);
            } else {
                ((RegularViewHolder) holder).getTvUsing().setVisibility(View.INVISIBLE);
            }

            // index is captured at bind time, so the listener receives the color index, not the
            // row position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ThemeAdapter.OnThemeListener listener = ThemeAdapter.this.listener;
                    if (listener != null) {
                        listener.onThemeClick(it, index);
                    }

                }
            });
        }

    }

    public final void setOnThemeListener(OnThemeListener l) {
        this.listener = l;
    }

    /**
     * A tap alone never changes selectedIndex, so calling this after the theme is saved is what
     * moves the "using" label; it rebinds every row.
     */
    public final void refreshSelection() {
        this.selectedIndex = PrefsHelper.getInt(this.context, PrefsHelper.themeKey, 0);
        this.notifyDataSetChanged();
    }

    /**
     * Each color row holds a swatch image, a name and the "using" label tinted in that color.
     */
    public static final class RegularViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivColor;
        private final TextView tvTitle;
        private final TextView tvUsing;

        public RegularViewHolder(View itemView) {
            super(itemView);
            this.tvTitle = (TextView) itemView.findViewById(ResourceIds.Id.tv_title);
            this.tvUsing = (TextView) itemView.findViewById(ResourceIds.Id.tv_using);
            this.ivColor = (ImageView) itemView.findViewById(ResourceIds.Id.iv_color);
        }

        public final ImageView getIvColor() {
            return this.ivColor;
        }

        public final TextView getTvTitle() {
            return this.tvTitle;
        }

        public final TextView getTvUsing() {
            return this.tvUsing;
        }
    }

    public static final class FirstViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox cbImmersion;

        public FirstViewHolder(View itemView) {
            super(itemView);
            this.cbImmersion = (CheckBox) itemView.findViewById(ResourceIds.Id.cb_immersion);
        }

        public final CheckBox getCbImmersion() {
            return this.cbImmersion;
        }
    }

    /**
     * onThemeClick gets the tapped row and its color index from 0 to 18; onImmersionChanged gets
     * the checkbox and its new state.
     */
    public interface OnThemeListener {
        void onThemeClick(View view, int index);

        void onImmersionChanged(View view, boolean isChecked);
    }
}
