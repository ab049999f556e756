package com.dalvetix.remberpassword.data.model

/**
 * An open-source library, as string resource ids.
 */
class LibraryInfo(val nameRes: Int, val authorRes: Int, val descRes: Int)
