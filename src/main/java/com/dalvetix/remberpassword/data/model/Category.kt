package com.dalvetix.remberpassword.data.model

import io.realm.RealmObject

/**
 * A type the user sorts items into.
 */
open class Category(var name: String = "") : RealmObject()
