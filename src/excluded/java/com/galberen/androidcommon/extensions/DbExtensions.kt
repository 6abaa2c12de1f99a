/*
 * Extensions on SQLiteStatement that bind nullable Kotlin values, binding SQL NULL when the value
 * is null. Each returns the same statement, so calls chain, for example stmt.clear().bind(1,
 * id).bind(2, name).
 */
package com.galberen.androidcommon.extensions

import android.database.sqlite.SQLiteStatement

fun SQLiteStatement.clear(): SQLiteStatement = this.apply {
    clearBindings()
}

fun SQLiteStatement.bind(index: Int, value: Long?): SQLiteStatement = this.apply {
    if (value == null) {
        bindNull(index)
    } else {
        bindLong(index, value)
    }
}

fun SQLiteStatement.bind(index: Int, value: Double?): SQLiteStatement = this.apply {
    if (value == null) {
        bindNull(index)
    } else {
        bindDouble(index, value)
    }
}

fun SQLiteStatement.bind(index: Int, value: String?): SQLiteStatement = this.apply {
    // An empty string is bound as NULL, not as "", so a null and an empty string both reach the
    // column as NULL.
    if (value.isNullOrEmpty()) {
        bindNull(index)
    } else {
        bindString(index, value)
    }
}

fun SQLiteStatement.bind(index: Int, value: ByteArray?): SQLiteStatement = this.apply {
    if (value == null) {
        bindNull(index)
    } else {
        bindBlob(index, value)
    }
}
