package com.galberen.androidcommon.extensions

import android.database.Cursor

/**
 * Walks a cursor's rows: each step moves the cursor to the next row and hands it back.
 */
class IterableCursor(private val cursor: Cursor) : Iterable<Cursor> {

    override fun iterator(): Iterator<Cursor> = object : Iterator<Cursor> {
        override fun hasNext(): Boolean = cursor.position + 1 < cursor.count

        override fun next(): Cursor = cursor.apply { if (!moveToNext()) throw NoSuchElementException() }
    }
}
