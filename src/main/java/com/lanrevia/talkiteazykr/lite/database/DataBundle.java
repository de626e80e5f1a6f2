/*
 * Filled once per row by findWithCondition, then read by load and by both model hooks.
 */
package com.lanrevia.talkiteazykr.lite.database;

import java.util.HashMap;

/**
 * The column values of one row, by column name, as SQLite returns them as text.
 */
public class DataBundle extends HashMap<String, String> {

    private static final long serialVersionUID = 1L;
}
