/*
 * Tests the database extensions against an in-memory SQLite database. They cover binding values to
 * a compiled statement with chained calls, reading a column as a boolean, and walking a cursor's
 * rows.
 */
package com.galberen.androidcommon.extensions

import android.database.sqlite.SQLiteDatabase
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DbExtTest {

    /**
     * create(null) opens an in-memory database. JUnit makes a new instance for each test, so every
     * test gets an empty one.
     */
    private val db = SQLiteDatabase.create(null)

    @After
    fun close() = db.close()

    @Test
    fun bindsChainedValuesAndNullsAndEmptyStringAsNull() {
        db.execSQL("CREATE TABLE t (l INTEGER, d REAL, s TEXT, b BLOB)")
        val insert = db.compileStatement("INSERT INTO t VALUES (?, ?, ?, ?)")
        // clear() drops the earlier bindings. Each bind returns the statement, which lets the
        // calls chain.
        insert.clear().bind(1, 7L).bind(2, 1.5).bind(3, "x").bind(4, byteArrayOf(1, 2)).executeInsert()
        // The casts choose which bind overload takes the null. The empty string is expected to be
        // stored as NULL.
        insert.clear().bind(1, null as Long?).bind(2, null as Double?).bind(3, "").bind(4, null as ByteArray?)
            .executeInsert()

        db.rawQuery("SELECT * FROM t", null).use {
            it.moveToFirst()
            assertEquals(7L, it.getLong(0))
            assertEquals(1.5, it.getDouble(1), 0.0)
            assertEquals("x", it.getString(2))
            assertArrayEquals(byteArrayOf(1, 2), it.getBlob(3))
            it.moveToNext()
            // All four columns of the second row are NULL, including the one that was bound "".
            assertTrue((0..3).all(it::isNull))
        }
    }

    @Test
    fun onlyValuesAboveZeroReadAsTrue() {
        db.rawQuery("SELECT 2, 1, 0, -1", null).use {
            it.moveToFirst()
            // Only values above zero read as true: 2 and 1 are true, while 0 and -1 are false.
            assertEquals(listOf(true, true, false, false), (0..3).map(it::getBoolean))
        }
    }

    @Test
    fun iteratesEveryRowOnceAndNothingWhenEmpty() {
        db.execSQL("CREATE TABLE r (v TEXT)")
        listOf("a", "b", "c").forEach { db.execSQL("INSERT INTO r VALUES (?)", arrayOf(it)) }

        db.rawQuery("SELECT v FROM r ORDER BY v", null).use {
            // Each row is the same cursor moved forward, so the value must be read inside the
            // lambda. It cannot be kept as the row object.
            assertEquals(listOf("a", "b", "c"), it.asIterable().map { row -> row.getString(0) })
        }
        db.rawQuery("SELECT v FROM r WHERE v = 'z'", null).use {
            // A query with no rows yields no steps.
            assertEquals(0, it.asIterable().count())
        }
    }
}
