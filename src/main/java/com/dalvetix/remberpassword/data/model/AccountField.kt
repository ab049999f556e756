package com.dalvetix.remberpassword.data.model

import io.realm.RealmObject

/**
 * A custom field of the item whose id is parentId.
 */
open class AccountField(
        var parentId: Int = 0,
        var name: String = "",
        var value: String = ""
) : RealmObject()
