package com.dalvetix.remberpassword.data.model

import io.realm.RealmObject

/**
 * One stored entry: an account with its password, or a note (isNote). indexStr is the title's
 * pinyin initials, by which lists are sorted.
 */
open class PasswordItem(
        var id: Int = 0,
        var title: String = "",
        var account: String = "",
        var password: String = "",
        var note: String = "",
        var type: String = "",
        var indexStr: String = "",
        var icon: String = "",
        var isFavorite: Boolean = false,
        var isNote: Boolean = false
) : RealmObject()
