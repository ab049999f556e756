/*
 * Shows favourite password items in a RecyclerView, or one placeholder row when the list is empty.
 * Each item row shows a title, then the account and password, or a note label and the note text
 * for notes. The leading icon is either a loaded image or a round letter badge. Tapping a row
 * opens the detail screen for that item, and press and release on the eye icon go to
 * OnFavActionListener along with the whole row view.
 */
package com.dalvetix.remberpassword.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.loinking.gingolla.R
import com.dalvetix.remberpassword.ResourceIds.Id
import com.dalvetix.remberpassword.data.model.PasswordItem
import com.dalvetix.remberpassword.inflate
import com.dalvetix.remberpassword.loadImage
import com.dalvetix.remberpassword.ui.DetailActivity
import com.dalvetix.remberpassword.ui.main.MainActivity

class FavoriteAdapter(
    private val context: Context,
    private val items: List<PasswordItem>,
    private val listener: OnFavActionListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes; TYPE_EMPTY is used only for the placeholder row.
     */
    private var TYPE_EMPTY = 0
    private val TYPE_ITEM = 1

    /**
     * Material palette from which each letter badge takes a random colour.
     */
    private val generator = ColorGenerator.MATERIAL

    override fun getItemCount(): Int {
        // An empty list still reports one row so the placeholder can be shown.
        return if (items.isEmpty()) 1 else items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && items.isEmpty()) {
            TYPE_EMPTY
        } else {
            TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type alone picks the layout: placeholder or item row.
        return if (viewType == TYPE_EMPTY) {
            FavEmptyViewHolder(parent.inflate(R.layout.item_fav_empty))
        } else {
            FavVH(parent.inflate(R.layout.item_fav))
        }
    }

    class FavEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Looks up the row's views once per holder, using IDs from ResourceIds.Id.
     */
    class FavVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivBand: ImageView = itemView.findViewById(Id.iv_band)
        val tvTitle: TextView = itemView.findViewById(Id.tv_title)
        val tvAccount: TextView = itemView.findViewById(Id.tv_account)
        val tvPwd: TextView = itemView.findViewById(Id.tv_pwd)
        val ivEye: ImageView = itemView.findViewById(Id.iv_eye)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows have nothing to bind.
        if (getItemViewType(position) == TYPE_ITEM) {
            val item = items[position]
            holder as FavVH
            holder.tvTitle.text = item.title
            // Notes reuse the account line for the note label and the password line for the note
            // text.
            if (item.isNote) {
                holder.tvAccount.text = context.getString(R.string.note)
                holder.tvPwd.text = item.note
            } else {
                holder.tvAccount.text = item.account
                holder.tvPwd.text = item.password
            }

            // Without an icon, the title's first letter becomes a round badge whose colour is
            // drawn at random on each bind, so a recycled row can change colour.
            if (item.icon.isEmpty()) {
                val textDrawable = TextDrawable.builder().buildRound(item.title.substring(0, 1), generator.randomColor)
                holder.ivBand.setImageDrawable(textDrawable)
            } else {
                holder.ivBand.loadImage(item.icon)
            }

            holder.itemView.setOnClickListener {
                // The context is cast to MainActivity and 100 is passed as the third argument; the
                // position captured at bind time picks the item.
                DetailActivity.start(context as MainActivity, items[position].id, 100)
            }

            // Down reports onItemPressed and up or cancel reports onItemReleased, each with the
            // row view and consuming the event; other actions such as moves are not consumed.
            holder.ivEye.setOnTouchListener { v, event ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        listener.onItemPressed(holder.itemView)
                        return@setOnTouchListener true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        listener.onItemReleased(holder.itemView)
                        return@setOnTouchListener true
                    }
                    else -> {
                        return@setOnTouchListener false
                    }
                }
            }

        }
    }

    /**
     * Both callbacks receive the whole row view, not the eye icon.
     */
    interface OnFavActionListener {
        fun onItemPressed(view: View)
        fun onItemReleased(view: View)
    }

}
