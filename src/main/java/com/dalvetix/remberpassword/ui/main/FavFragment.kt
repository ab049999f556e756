/*
 * Shows the favorite password items from RealmHelper in a list and unmasks a password only while
 * its row is held down. onViewCreated calls loadFavItems, which fetches the items, builds a
 * FavoriteAdapter with this fragment as its listener and attaches it to recycler_view. The adapter
 * then reports presses and releases back through onItemPressed and onItemReleased.
 */
package com.dalvetix.remberpassword.ui.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.loinking.gingolla.R
import com.dalvetix.remberpassword.data.model.PasswordItem
import com.dalvetix.remberpassword.ui.adapter.FavoriteAdapter
import com.dalvetix.remberpassword.util.RealmHelper
import kotlinx.android.synthetic.main.fragment_fav.*

class FavFragment : Fragment(), FavoriteAdapter.OnFavActionListener {

    // Set only in loadFavItems, so reading it before onViewCreated throws.
    private lateinit var mFavItems: List<PasswordItem>
    private lateinit var adapter: FavoriteAdapter

    private fun loadFavItems() {
        mFavItems = RealmHelper.getFavorites()
        adapter = FavoriteAdapter(context, mFavItems, this)

        recycler_view.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // The label is needed because inside apply a bare adapter names the RecyclerView's own
            // property, and the line would assign it to itself.
            adapter = this@FavFragment.adapter
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fav, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here and not in onCreateView because recycler_view is looked up in the inflated
        // view, which exists only after onCreateView returns.
        loadFavItems()
    }

    // Reveals the password while the item is held down
    override fun onItemPressed(v: View) {
        // The cast throws ClassCastException if the view is not a direct child of recycler_view
        // bound by FavoriteAdapter.
        val holder = recycler_view.getChildViewHolder(v) as FavoriteAdapter
                .FavVH
        holder.tvPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    // Masks the password again once the item is released
    override fun onItemReleased(v: View) {
        // Carries the same cast condition as onItemPressed.
        val holder = recycler_view.getChildViewHolder(v) as FavoriteAdapter
                .FavVH
        holder.tvPwd.transformationMethod = PasswordTransformationMethod.getInstance()
    }


}
