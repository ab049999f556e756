/*
 * A Realm record of two integers, code and interval, both zero by default.
 */
package com.dalvetix.remberpassword.data.model

import io.realm.RealmObject

open class Settings(var code: Int = 0, var interval: Int = 0) : RealmObject()
