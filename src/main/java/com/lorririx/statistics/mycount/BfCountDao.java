/*
 * Persists queued messages and hands them out one at a time through a single shared instance. Its
 * synchronized wrappers delegate to private methods, each of which opens the database, runs one
 * statement and closes it. Reads go through a small in-memory cache that is refilled in
 * failure-count then id order. The row count and highest id are loaded once at creation and then
 * adjusted in memory on each add and delete. Errors inside each operation are printed and
 * swallowed rather than passed to the caller.
 */
package com.lorririx.statistics.mycount;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorririx.statistics.bf.BfCountMessage;

import java.util.ArrayList;

public class BfCountDao extends BfCountDBHelper {
	/**
	 * Upper bound on rows loaded per refill, e.g. at most 10 of a 25-row table.
	 */
	private final static int CACHE_SIZE = 10;
	
	private ArrayList<BfCountMessage> list = null;
	private long curMaxID;
	private long totalCount;
	/**
	 * Messages with fewer recorded failures come first, with NULL (no failure yet) sorting before
	 * any number, and ties go by insertion id.
	 */
	private String order = " ORDER BY "+ BfCountDBConst.EXCEPTION 
								+ "," + BfCountDBConst.ID;

	private BfCountDao(final Context context) {
		super(context);
		list = new ArrayList<BfCountMessage>();
	}
	static private BfCountDao instance = null;
	/**
	 * Synchronized on the class so only one instance is built, and the first call also loads the
	 * row count and highest id. Later calls ignore their context.
	 */
	synchronized static protected BfCountDao getInstance(final Context context) {
		if (null == instance) {
			instance = new BfCountDao(context);
			instance._getTotalCount();
		}

		return instance;
	}
	
	protected long getTotalCount() {
		// Clamps the running count at zero, so a value of -1 is reported as 0.
		return (totalCount >= 0 ? totalCount : 0);
	}
	
	/**
	 * These wrappers lock the shared instance, so the cache and counters are changed by one thread
	 * at a time.
	 */
	synchronized protected BfCountMessage getMessage() {
		return instance._getMessage();
	}
	
	synchronized protected void deleteMessage(BfCountMessage msg) {
		instance._deleteMessage(msg);
	}
	
	synchronized protected void addMessage(BfCountMessage msg) {
		instance._addMessage(msg);
	}
	
	synchronized protected void setException(BfCountMessage msg) {
		instance._setException(msg);
	}
	
	/**
	 * 重新填充缓存
	 * @return
	 */
	private boolean refillMessageCache() {
		SQLiteDatabase db = null;
		StringBuilder sql = new StringBuilder();
		Cursor cursor = null;
		
		try {
            db = getReadableDatabase();
            if (db != null) {
            	sql.append("SELECT ").append(BfCountDBConst.ID).append(",");
            	sql.append(BfCountDBConst.MSG).append(",");
            	sql.append(BfCountDBConst.EXCEPTION).append(" FROM ");
            	sql.append(BfCountDBConst.TABLE).append(order)
            				         .append(" LIMIT ").append(CACHE_SIZE);
            	cursor = db.rawQuery(sql.toString(), null);
                
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                    	long nId = cursor.getLong(cursor.getColumnIndex(BfCountDBConst.ID));
                    	String msg = cursor.getString(cursor.getColumnIndex(BfCountDBConst.MSG));
                    	long nException = cursor.getLong(cursor.getColumnIndex(BfCountDBConst.EXCEPTION));
                    	list.add(new BfCountMessage(nId, msg, nException));
                    	
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursorAndDB(cursor, db);
        }
		
		return list.size() > 0;
	}
	
	private long _getTotalCount() {
		SQLiteDatabase db = null;
		StringBuilder sql = new StringBuilder();
		Cursor cursor = null;
		
		try {
            db = getReadableDatabase();
            if (db != null) {
            	sql.append("SELECT count(").append(BfCountDBConst.ID).append(")");
            	sql.append(",max(").append(BfCountDBConst.ID).append(")");
            	sql.append(" FROM ").append(BfCountDBConst.TABLE);
                
            	cursor = db.rawQuery(sql.toString(), null);
                
            	if (cursor != null && cursor.moveToFirst()) {
            		totalCount = cursor.getLong(0);
            		curMaxID = cursor.getLong(1);
        		}
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursorAndDB(cursor, db);
        }

		return totalCount;
	}

	private BfCountMessage _getMessage() {
		// The cache is refilled only once it is empty, and null means the table yielded no rows
		// either.
		if (list.isEmpty() && !refillMessageCache()) {
			return null;
		}
		
		BfCountMessage msg = list.get(0);
		// A taken message leaves the cache but stays in the table until the caller deletes or
		// updates it.
		list.remove(0);
		
		return msg;
	}
	
	private void _deleteMessage(BfCountMessage msg) {
		SQLiteDatabase db = null;
		StringBuilder sql = new StringBuilder();
		
		try {
			db = getWritableDatabase();
            if (db != null) {
            	sql.append("DELETE FROM ").append(BfCountDBConst.TABLE);
            	sql.append(" WHERE ").append(BfCountDBConst.ID).append(" = ?");
           	
            	db.execSQL(sql.toString(), new Object[]{"" + msg.getId()});
                
            	// The count falls once the statement runs without an exception, whether or not a
            	// row matched.
            	--totalCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	closeDB(db);
        }
	}
	
	private void _addMessage(BfCountMessage msg) {
		SQLiteDatabase db = null;
		StringBuilder sql = new StringBuilder();
		
		try {
			db = getWritableDatabase();
            if (db != null) {
            	sql.append("INSERT INTO ").append(BfCountDBConst.TABLE);
            	// Only the text is inserted, so the table assigns the id and the failure column
            	// stays NULL.
            	sql.append("(").append(BfCountDBConst.MSG).append(")");
            	sql.append(" VALUES(?)");
           	
            	db.execSQL(sql.toString(), new Object[]{msg.getMsg()});
                
            	++totalCount;
            	++curMaxID;
            	// The id is derived without reading the new row back: with a highest id of 41 at
            	// creation, the next add gets 42.
            	msg.setId(curMaxID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	closeDB(db);
        }
	}
	
	private void _setException(BfCountMessage msg) {
		SQLiteDatabase db = null;
		StringBuilder sql = new StringBuilder();
		
		try {
			db = getWritableDatabase();
            if (db != null) {
            	sql.append("UPDATE ").append(BfCountDBConst.TABLE);
            	sql.append(" SET ").append(BfCountDBConst.EXCEPTION).append(" = ?");
            	sql.append(" WHERE ").append(BfCountDBConst.ID).append(" = ?");
           	
            	// Stores whatever failure count the message object holds at the time of the call.
            	db.execSQL(sql.toString(), new Object[]{msg.getException(), msg.getId()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	closeDB(db);
        }
	}
	
	/**
	 * 关闭数据库
	 * @param db
	 */
	protected void closeDB(SQLiteDatabase db) {
	    if (db != null) {
	        db.close();
	    }
	}
	
	/**
	 * 关闭Cursor
	 * @param cursor
	 */
    public void closeCursor(Cursor cursor) {
	    // Skips a null or already closed cursor.
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	}
	
	/**
	 * 关闭Cursor以及数据库
	 * @param cursor
	 */
	private void closeCursorAndDB(Cursor cursor, SQLiteDatabase db) {
	    closeCursor(cursor);
	    closeDB(db);
	}
}
