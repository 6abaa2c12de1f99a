/*
 * Chainable binding helpers for SQLiteStatement turn null arguments into SQL NULL and return the
 * statement itself, so binds can follow one another; small Cursor readers sit alongside.
 */
package com.galberen.androidcommon.extensions

import android.database.Cursor
import android.database.sqlite.SQLiteStatement

fun SQLiteStatement.clear(): SQLiteStatement = apply { clearBindings() }

/**
 * A null value binds NULL; otherwise bindLong runs. Both branches sit inside apply, so the same
 * statement is returned for the next call.
 */
fun SQLiteStatement.bind(index: Int, value: Long?): SQLiteStatement =
    apply { value?.let { bindLong(index, value) } ?: bindNull(index) }
fun SQLiteStatement.bind(index: Int, value: Double?): SQLiteStatement =
    apply { value?.let { bindDouble(index, value) } ?: bindNull(index) }
// Empty strings are stored as NULL
fun SQLiteStatement.bind(index: Int, value: String?): SQLiteStatement =
    apply { value?.takeIf { it.isNotEmpty() }?.let { bindString(index, value) } ?: bindNull(index) }
fun SQLiteStatement.bind(index: Int, value: ByteArray?): SQLiteStatement =
    apply { value?.let { bindBlob(index, value) } ?: bindNull(index) }

/**
 * Any positive stored integer reads as true; zero and negative values read as false.
 */
fun Cursor.getBoolean(columnIndex: Int): Boolean = getInt(columnIndex) > 0

inline fun Cursor.asIterable(): Iterable<Cursor> = IterableCursor(this)
