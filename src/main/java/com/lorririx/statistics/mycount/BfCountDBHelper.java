/*
 * Creates and opens the SQLite file behind the upload queue. It holds one table of message rows,
 * each with an auto-increment id, the message text and a failure count, and the DAO subclass reads
 * and writes through it.
 */
package com.lorririx.statistics.mycount;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BfCountDBHelper extends SQLiteOpenHelper {
	public static interface BfCountDBConst {
		final static String DB_NAME         = "msg.db";
		final static String TABLE         = "bfcount";	//队列表
		final static String ID            = "id";			//ID
		final static String MSG           = "msg";			//上传消息
		final static String EXCEPTION     = "exception";	//异常
	}

	private final static int BFCOUNTDB_VERSION = 1;		//数据库版本

	protected BfCountDBHelper(Context context) {
		super(context, BfCountDBConst.DB_NAME, null, BFCOUNTDB_VERSION);	//数据库名字
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createAllTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Going back to an older version discards every queued row by dropping and recreating the
		// table.
		dropAllTables(db);
		createAllTables(db);
	}
	
	private void createAllTables(SQLiteDatabase db) {
		createCountTable(db);
	}
	
	private void dropAllTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE " + BfCountDBConst.TABLE);
	}
	
	/**
	 * 创建统计消息表
	 * @param db
	 */
	private void createCountTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		
		sql.append("CREATE TABLE ");
		sql.append(BfCountDBConst.TABLE).append("(");
		
		sql.append(BfCountDBConst.ID       ).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append(BfCountDBConst.MSG      ).append(" VARCHAR, ");
		// SQLite gives the declared type long NUMERIC affinity, and rows inserted by the DAO leave
		// this column NULL until a failure is recorded.
		sql.append(BfCountDBConst.EXCEPTION).append(" long");
		
		sql.append(")");
		
		db.execSQL(sql.toString());
	}
}
